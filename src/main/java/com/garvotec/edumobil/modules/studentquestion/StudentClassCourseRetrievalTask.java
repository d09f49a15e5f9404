/*
 * Fetches the class-course list for a token from the web API in the background and binds it to the
 * course spinner on the question tracking screen. onPreExecute shows a modal progress dialog.
 * doInBackground builds the URL and calls GetStudentClassCourseList. onPostExecute closes the
 * dialog and sets the spinner adapter. The activity passed to the constructor supplies the dialog
 * context, the strings and the spinner view.
 */
package com.garvotec.edumobil.modules.studentquestion;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.garvotec.edumobil.R;
import com.garvotec.edumobil.model.ClassCourseModel;
import com.garvotec.edumobil.types.Constants;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class StudentClassCourseRetrievalTask extends AsyncTask<String, Void, ArrayList<ClassCourseModel>>
{
	private final String m_ApiUrl = Constants.API_URL + "/StudentClassCourse?tokenid=";
	
	private ProgressDialog m_AlertView = null;
	private FragmentActivity mFragmentActivity = null;

	public StudentClassCourseRetrievalTask (FragmentActivity fragmentActivity)
	{
		this.mFragmentActivity = fragmentActivity;
	}

	@Override
	protected void onPreExecute ()
	{
		this.m_AlertView = new ProgressDialog(this.mFragmentActivity);
		this.m_AlertView.setTitle(R.string.alert_loading_title);
		String loadingMessage = this.mFragmentActivity.getString(R.string.alert_loading_message);
		this.m_AlertView.setMessage(loadingMessage);
		// The user cannot cancel the dialog; only onPostExecute dismisses it.
		this.m_AlertView.setCancelable(false);
		this.m_AlertView.setIndeterminate(true);
		this. m_AlertView.show();
	}

	@Override
	protected ArrayList<ClassCourseModel> doInBackground (String... params)
	{
		// Only the first parameter, the token, is used; for token "abc" the URL is API_URL +
		// "/StudentClassCourse?tokenid=abc".
		String url = this.m_ApiUrl + params[0];
		return this.GetStudentClassCourseList(url);
	}

	@Override
	protected void onPostExecute (ArrayList<ClassCourseModel> result)
	{
		Spinner spinnerStudentCourse = this.mFragmentActivity.findViewById(R.id.spinnerStudentCourseQuestionTracking);
		
		try
		{
			if (this.m_AlertView != null)
			{
				this.m_AlertView.dismiss();
			}

			// If the activity has no view with this id, the result is discarded, though the dialog
			// has already been dismissed above.
			if (spinnerStudentCourse != null)
			{
				// The array keeps the server's order, and the ArrayAdapter shows each model
				// through its toString in the spinner rows.
				ClassCourseModel[] classCourseModelArray = result.toArray( new ClassCourseModel[result.size()]);
				ArrayAdapter<ClassCourseModel> spinnerAdapter = new ArrayAdapter<ClassCourseModel>(mFragmentActivity,android.R.layout.simple_spinner_item,classCourseModelArray);
				spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerStudentCourse.setAdapter(spinnerAdapter);
			}
		}
		catch(Exception e)
		{
			// Failures while binding are reported as a long toast with the exception message.
			Toast.makeText(this.mFragmentActivity.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Returns null on a non-OK status, on a body equal to null ignoring case, or when the request
	 * itself throws; [] yields an empty list. The list exists before parsing starts, so an error
	 * at one element returns the models parsed before it.
	 */
	private ArrayList<ClassCourseModel> GetStudentClassCourseList(String url)
	{
		ArrayList<ClassCourseModel> classCourseList = null;
    	
    	try
    	{
    		StringBuilder builder = new StringBuilder();
	    	HttpClient client = new DefaultHttpClient();
	    	HttpGet httpGet = new HttpGet(url);
	    	
	    	HttpResponse response = client.execute(httpGet);
	        StatusLine statusLine = response.getStatusLine();
	        int statusCode = statusLine.getStatusCode();
	        
	        if (statusCode == Constants.HTTP_OK)
	        {
	        	HttpEntity entity = response.getEntity();
	        	InputStream content = entity.getContent();
	        	BufferedReader reader = new BufferedReader(new InputStreamReader(content));
	        	String line;
	        	
	        	while((line = reader.readLine()) != null)
	        	{
	        		builder.append(line);
	        	}
	        	
	        	String result = builder.toString();
	        	
	        	if (!result.equalsIgnoreCase("null"))
	        	{
	        		classCourseList = new ArrayList<ClassCourseModel>();
	        		
		        	JSONArray jsonArray = new  JSONArray(result);
		        	
		        	for(int i = 0; i < jsonArray.length(); i++)
		        	{
		        		ClassCourseModel classCourseModel = new ClassCourseModel();
		        		
		        		JSONObject jsonObject = jsonArray.getJSONObject(i);
		        		classCourseModel.subeVerilenDersID = jsonObject.getString("SubeVerilenDersID");
		        		classCourseModel.sinifID = jsonObject.getString("SinifID");
		        		classCourseModel.sinifSube = jsonObject.getString("SinifSube");
		        		// StudentCount is read as a string and then converted, so a non-numeric
		        		// value throws NumberFormatException, which ends parsing and keeps the
		        		// items already added.
		        		classCourseModel.studentCount = Integer.valueOf(jsonObject.getString("StudentCount"));
		        		// Every model starts with its count hidden.
		        		classCourseModel.isCountShowing = false;
		        		classCourseList.add(classCourseModel);
		        	}
	        	}
	        }
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	
    	return classCourseList;
	}
}
