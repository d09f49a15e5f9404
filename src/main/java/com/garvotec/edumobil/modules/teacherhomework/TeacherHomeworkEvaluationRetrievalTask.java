/*
 * Loads one homework's evaluation details, including each student's status and note, and shows the
 * students in the evaluation list view. doInBackground takes a token and a homework id, keeps the
 * id in odevId and calls GetTeacherHomeworkEvaluation, which parses a JSON object into a
 * HomeworkEvaluationModel. onPostExecute dismisses the loading dialog opened by onPreExecute. When
 * students are present, it binds them through TeacherHomeworkStudentEvaluationAdapter together
 * with odevId.
 */
package com.garvotec.edumobil.modules.teacherhomework;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.garvotec.edumobil.R;
import com.garvotec.edumobil.adapter.TeacherHomeworkStudentEvaluationAdapter;
import com.garvotec.edumobil.model.HomeworkEvaluationModel;
import com.garvotec.edumobil.model.HomeworkStudentEvaluationModel;
import com.garvotec.edumobil.types.Constants;
import com.garvotec.edumobil.types.HomeworkStatus;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherHomeworkEvaluationRetrievalTask extends AsyncTask<String, Void, HomeworkEvaluationModel> {

    private final String m_ApiUrl = Constants.API_URL + "/homeworkevaluation?tokenid=";
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs the latter after the
     * former completes, so the adapter receives the id of this request.
     */
    private String odevId = "";
    private ProgressDialog m_AlertView = null;
    private FragmentActivity mFragmentActivity = null;

    public TeacherHomeworkEvaluationRetrievalTask(FragmentActivity activity) {
        super();
        mFragmentActivity = activity;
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
    protected HomeworkEvaluationModel doInBackground(String... params) {
        // params[0] is the token and params[1] the homework id, and execute needs both or indexing
        // throws. Example: token abc and id 42 give .../homeworkevaluation?tokenid=abc&odevid=42.
        String apiUrl = m_ApiUrl + params[0] + "&odevid=" + params[1];
        odevId = params[1];
        return GetTeacherHomeworkEvaluation(apiUrl);
    }

    @Override
    protected void onPostExecute(HomeworkEvaluationModel homeworkEvaluationModel) {
        // The dialog is dismissed first, so it closes even if the model is null and reading
        // ClassHomeworkList throws; that exception is shown as a toast.
        ListView listViewStudentsEvaluation = mFragmentActivity.findViewById(R.id.listViewStudentsEvaluation);
        try {
            // When here, close the progress dialog
            if(m_AlertView != null)
                m_AlertView.dismiss();

            // Show items' list on screen
            if(listViewStudentsEvaluation != null &&
                    homeworkEvaluationModel.ClassHomeworkList != null &&
                    homeworkEvaluationModel.ClassHomeworkList.size() > 0) {

                // The adapter is set only when at least one student came back; otherwise the list
                // view keeps whatever adapter it already had.
                HomeworkStudentEvaluationModel[] list = homeworkEvaluationModel.ClassHomeworkList.toArray(new HomeworkStudentEvaluationModel[homeworkEvaluationModel.ClassHomeworkList.size()]);
                // The adapter receives the row layout, the students in response order and the
                // homework id taken from params[1].
                final TeacherHomeworkStudentEvaluationAdapter adapter = new TeacherHomeworkStudentEvaluationAdapter(mFragmentActivity, R.layout.row_teacherhomework_homeworkevaluation, list, odevId);
                listViewStudentsEvaluation.setAdapter(adapter);
            }
        }
        catch (Exception e) {
            Toast.makeText(mFragmentActivity.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null for a non-OK status, a body that reads null in any letter case, or an exception
     * before the model is created; once created, a later exception returns the model filled up to
     * that point.
     */
    private HomeworkEvaluationModel GetTeacherHomeworkEvaluation(String apiUrl) {
        HomeworkEvaluationModel homeworkEvaluation = null;

        try {
            StringBuilder builder = new StringBuilder();
            HttpClient client = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(apiUrl);
            HttpResponse response = client.execute(httpGet);
            int httpStatusCode = response.getStatusLine().getStatusCode();
            if(httpStatusCode == Constants.HTTP_OK) {
                HttpEntity teacherHomeworksEntity = response.getEntity();
                InputStream content = teacherHomeworksEntity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while((line = reader.readLine()) != null) {
                    builder.append(line);
                }

                // JSON string
                String jsonStr = builder.toString();
                if(!jsonStr.equalsIgnoreCase("null")) {
                    homeworkEvaluation = new HomeworkEvaluationModel();

                    // <Homework/>
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // Each getString throws if its key is absent, which leaves the remaining
                    // header fields and the student list unset.
                    homeworkEvaluation.HomeworkId = jsonObject.getString("HomeworkId");
                    homeworkEvaluation.HomeworkCourse = jsonObject.getString("HomeworkCourse");
                    homeworkEvaluation.HomeworkDescription = jsonObject.getString("HomeworkDescription");
                    homeworkEvaluation.HomeworkDueDate = jsonObject.getString("HomeworkDueDate");
                    homeworkEvaluation.HomeworkTitle = jsonObject.getString("HomeworkTitle");

                    // ClassHomeworkList
                    JSONArray jsonArray = jsonObject.getJSONArray("ClassHomeworkList");
                    // When the array is empty, ClassHomeworkList is not assigned here, and
                    // onPostExecute then skips binding as it does for no students.
                    if(jsonArray != null && jsonArray.length() > 0) {
                        homeworkEvaluation.ClassHomeworkList = new ArrayList<HomeworkStudentEvaluationModel>();
                        for (int itemIndex = 0; itemIndex < jsonArray.length(); itemIndex++) {
                            jsonObject = jsonArray.getJSONObject(itemIndex);
                            // Each student gets OrderNo equal to its zero-based position in the
                            // response, so the third entry gets 2.
                            HomeworkStudentEvaluationModel studentItem = new HomeworkStudentEvaluationModel();

                            // Order No
                            studentItem.OrderNo = itemIndex;
                            studentItem.StudentID = jsonObject.getString("StudentID");
                            studentItem.StudentName = jsonObject.getString("StudentName");
                            studentItem.StudentNo = jsonObject.getString("StudentNo");
                            studentItem.HomeworkEvaluationDescription = jsonObject.getString("HomeworkEvaluationDescription");
                            int index = jsonObject.getInt("HomeworkEvaluationStatus");
                            // The status arrives as an integer used as an ordinal of
                            // HomeworkStatus: 0 maps to the first declared constant and 1 to the
                            // second. A value outside the range throws
                            // ArrayIndexOutOfBoundsException, and parsing stops with the students
                            // added so far.
                            studentItem.HomeworkEvaluationStatus = HomeworkStatus.values()[index];

                            //Add student to list
                            homeworkEvaluation.ClassHomeworkList.add(studentItem);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return homeworkEvaluation;
    }
}
