package com.garvotec.edumobil.modules.teacherhomework;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.garvotec.edumobil.R;
import com.garvotec.edumobil.model.HomeworkEvaluationModel;
import com.garvotec.edumobil.types.Constants;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Posts the whole evaluation model as JSON to the same endpoint the retrieval task reads from,
 * then closes the activity once the API answers that it is saved.
 */
public class TeacherHomeworkEvaluationSendTask extends AsyncTask<String, Void, Boolean> {

    private final String m_ApiUrl = Constants.API_URL + "/homeworkevaluation?tokenid=";
    private ProgressDialog m_AlertView = null;
    private FragmentActivity mFragmentActivity = null;
    private HomeworkEvaluationModel mHomeworkEvaluationModel = null;

    public TeacherHomeworkEvaluationSendTask(AppCompatActivity activity) {
        super();
        mFragmentActivity = activity;
    }

    /**
     * Must be called before execute, because doInBackground reads this field on the background
     * thread.
     */
    public void setStudentList(HomeworkEvaluationModel homeworkEvaluationModel) {
        mHomeworkEvaluationModel = homeworkEvaluationModel;
    }

    @Override
    protected void onPreExecute() {
        // Show progress dialog
        m_AlertView = new ProgressDialog(mFragmentActivity);
        m_AlertView.setTitle(R.string.alert_loading_title);
        String alertMessage = mFragmentActivity.getString(R.string.alert_loading_message);
        m_AlertView.setMessage(alertMessage);
        m_AlertView.setCancelable(false);
        m_AlertView.setIndeterminate(true);
        m_AlertView.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String apiUrl = m_ApiUrl + params[0];
        return SendTeacherHomeworkEvaluationList(apiUrl, mHomeworkEvaluationModel);
    }

    @Override
    protected void onPostExecute(Boolean isHomeworkSent) {
        try {
            // When here, close the progress dialog
            if(m_AlertView != null)
                m_AlertView.dismiss();

            // The activity is finished once the evaluations are saved; else it stays open and says so.
            if(mFragmentActivity != null) {
                if(isHomeworkSent)
                    mFragmentActivity.finish();
                else
                    Toast.makeText(mFragmentActivity.getApplicationContext(), R.string.alert_send_failed, Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e) {
            Toast.makeText(mFragmentActivity.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when the status is 200 and the body, with its line breaks removed, is
     * exactly "true". Any other body or status, or any exception, gives false.
     */
    private Boolean SendTeacherHomeworkEvaluationList(String apiUrl, HomeworkEvaluationModel homeworkEvaluation) {
        Boolean homeworkEvaluationResponse = false;

        try {
            HttpPost postRequest = new HttpPost(apiUrl);
            postRequest.setHeader("Content-Type", "application/json");
            postRequest.setHeader("User-Agent", "EduMobil");

            // Convert the HomeworkEvaluation object to a JSON string for sending over HTTP
            String homeworkEvaluationJson = new Gson().toJson(homeworkEvaluation);

            // Create a StringEntity with the JSON string
            StringEntity input = new StringEntity(homeworkEvaluationJson, "UTF-8");
            // The entity is encoded as UTF-8, so non-ASCII characters in names and descriptions
            // are sent intact.
            postRequest.setEntity(input);

            // Send the postRequest POST request and get the response
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(postRequest);

            // Check the response status code to see if it was sent successfully
            int resultCode = httpResponse.getStatusLine().getStatusCode();
            // The status is logged before it is checked, so failed sends still leave the code in
            // the log.
            Log.d("EduMobil", "HTTP Result Code: " + resultCode);
            if(resultCode == Constants.HTTP_OK) {
                Log.d("EduMobil", "Homework Evaluation sent successfully");
                BufferedReader responseBuffer = new BufferedReader(new InputStreamReader((httpResponse.getEntity().getContent())));
                StringBuffer responseStringBuffer = new StringBuffer();
                String line = null;
                while((line = responseBuffer.readLine()) != null) {
                    responseStringBuffer.append(line);
                }
                httpResponse.getEntity().consumeContent();
                homeworkEvaluationResponse = "true".equals(responseStringBuffer.toString());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return homeworkEvaluationResponse;
    }
}
