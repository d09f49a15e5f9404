/*
 * Fetches the class and course pairs for a token on a background thread and binds them to a
 * multi-select spinner on the given activity. onPreExecute shows a blocking loading dialog, and
 * doInBackground builds the URL and calls GetTeacherClassCourseList. onPostExecute dismisses the
 * dialog and fills the spinner with display strings plus a parallel list of SubeVerilenDersID
 * values. The activity must also implement MultiSpinner.MultiSpinnerListener.
 */
package com.garvotec.edumobil.modules.teacherhomework;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.garvotec.edumobil.R;
import com.garvotec.edumobil.model.ClassCourseModel;
import com.garvotec.edumobil.types.Constants;
import com.garvotec.edumobil.utils.MultiSpinner;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Retrieve list of class is assigned to teacher && course is assigned to teacher
 * */
public class TeacherClassCourseRetrievalTask extends AsyncTask<String, Void, ArrayList<ClassCourseModel>> {

    /**
     * The token passed as the first execute argument is appended directly after the trailing
     * tokenid= as given, without encoding.
     */
    private final String m_ApiUrl = Constants.API_URL + "/teacherclasscourse?tokenid=";
    private ProgressDialog m_AlertView = null;
    private int mSpinnerViewId = 0;
    private FragmentActivity mFragmentActivity = null;

    public TeacherClassCourseRetrievalTask(AppCompatActivity activity, int spinnerViewId) {
        super();
        mFragmentActivity = activity;
        mSpinnerViewId = spinnerViewId;
    }

    public TeacherClassCourseRetrievalTask(FragmentActivity activity, int spinnerViewId) {
        super();
        mFragmentActivity = activity;
        mSpinnerViewId = spinnerViewId;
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
    protected ArrayList<ClassCourseModel> doInBackground(String... params) {
        // params[0] is the token id; execute must receive at least one argument or this index
        // throws.
        String apiUrl = m_ApiUrl + params[0];
        return GetTeacherClassCourseList(apiUrl);
    }

    @Override
    protected void onPostExecute(ArrayList<ClassCourseModel> classCourseList) {
        // The lookup happens outside the try, and the dialog is dismissed before any spinner work,
        // so it closes even when binding throws.
        MultiSpinner spinnerClassCourses = mFragmentActivity.findViewById(mSpinnerViewId);
        try {
            // When here, close the progress dialog
            if(m_AlertView != null)
                m_AlertView.dismiss();

            // Show items' list on screen
            if(spinnerClassCourses != null) {
                // If the fetch returned null (non-OK status, a literal null body, or an exception
                // before the list existed), size() throws here and the catch shows the exception
                // message in a toast.
                ClassCourseModel[] courseList = classCourseList.toArray(new ClassCourseModel[classCourseList.size()]);

                // Binding items to the spinner with MultiSpinner class
                List<String> items = new ArrayList<String>();
                // Index i of this list holds the id for the label at index i of items, so both
                // lists stay aligned by position.
                List<String> subeVerilenDersIdList = new ArrayList<String>();
                for(ClassCourseModel ccModel : courseList) {
                    items.add(ccModel.toString());
                    subeVerilenDersIdList.add(ccModel.subeVerilenDersID);
                }

                String allText = mFragmentActivity.getString(R.string.select_one);
                // The hosting activity must implement MultiSpinnerListener; otherwise this cast
                // throws ClassCastException, which ends up as a toast.
                MultiSpinner.MultiSpinnerListener listener = (MultiSpinner.MultiSpinnerListener)mFragmentActivity;
                String selectedText =  mFragmentActivity.getString(R.string.selected_class);
                spinnerClassCourses.setItems(items, allText, listener, selectedText);
                spinnerClassCourses.itemsIdList = subeVerilenDersIdList;
            }
        }
        catch (Exception e) {
            Toast.makeText(mFragmentActivity.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null when the status is not Constants.HTTP_OK, when the body is the text null in any
     * letter case, or when an exception occurs before the list is created; an empty JSON array
     * yields an empty list.
     */
    private ArrayList<ClassCourseModel> GetTeacherClassCourseList(String apiUrl) {
        ArrayList<ClassCourseModel> teacherClassCourseList = null;

        try {
            StringBuilder builder = new StringBuilder();
            HttpClient client = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(apiUrl);
            HttpResponse response = client.execute(httpGet);
            int httpStatusCode = response.getStatusLine().getStatusCode();
            if(httpStatusCode == Constants.HTTP_OK) {
                HttpEntity teacherClassCourseEntity = response.getEntity();
                InputStream content = teacherClassCourseEntity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while((line = reader.readLine()) != null) {
                    builder.append(line);
                }

                // JSON string
                String jsonStr = builder.toString();
                if(!jsonStr.equalsIgnoreCase("null")) {
                    // The list is created before parsing, so an exception partway through the
                    // array returns the entries added so far instead of null.
                    teacherClassCourseList = new ArrayList<ClassCourseModel>();

                    JSONArray jsonArray = new JSONArray(jsonStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ClassCourseModel classCourseModel = new ClassCourseModel();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        classCourseModel.subeVerilenDersID = jsonObject.getString("SubeVerilenDersID");
                        classCourseModel.sinifID = jsonObject.getString("SinifID");
                        classCourseModel.sinifSube = jsonObject.getString("SinifSube");
                        // StudentCount is read as a string and converted; a non-numeric value
                        // throws NumberFormatException, which stops the loop at this entry.
                        classCourseModel.studentCount = Integer.valueOf(jsonObject.getString("StudentCount"));
                        teacherClassCourseList.add(classCourseModel);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return teacherClassCourseList;
    }
}
