/*
 * Loads the student list for one class from the web API on a background thread, then fills
 * whichever views the hosting activity has: the student ListView, the MultiSpinner with the id
 * given to the constructor, or both. onPreExecute shows a modal progress dialog. doInBackground
 * builds the request URL and calls GetStudents. onPostExecute dismisses the dialog and binds the
 * parsed list. The activity reference is the state shared between the UI-thread steps, and the
 * spinner id is read only in onPostExecute.
 */
package com.garvotec.edumobil.modules.studentdetail;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.garvotec.edumobil.R;
import com.garvotec.edumobil.adapter.StudentListAdapter;
import com.garvotec.edumobil.business.BusinessManager;
import com.garvotec.edumobil.model.StudentInformation;
import com.garvotec.edumobil.model.UserProfile;
import com.garvotec.edumobil.types.Constants;
import com.garvotec.edumobil.utils.MultiSpinner;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class StudentsRetrievalTask extends AsyncTask<String, Void, ArrayList<StudentInformation>>
{
	private final String m_ApiUrl = Constants.API_URL + "/studentlist?tokenid=";
	
	private ProgressDialog m_AlertView = null;
	private FragmentActivity mFragmentActivity = null;
	/**
	 * Stays 0 when the one-argument constructor is used, so the spinner branch runs only if
	 * findViewById finds a view for that id.
	 */
	private int mSpinnerViewId;
	
	public StudentsRetrievalTask (FragmentActivity fragmentActivity)
	{
		this.mFragmentActivity = fragmentActivity;
	}

	public StudentsRetrievalTask (FragmentActivity fragmentActivity, int spinnerViewId)
	{
		this.mFragmentActivity = fragmentActivity;
		this.mSpinnerViewId = spinnerViewId;
	}

	@Override
	protected void onPreExecute ()
	{
		this.m_AlertView = new ProgressDialog(this.mFragmentActivity);
		this.m_AlertView.setTitle(R.string.alert_loading_title);
		String loadingMessage = this.mFragmentActivity.getString(R.string.alert_loading_message);
		this.m_AlertView.setMessage(loadingMessage);
		// The user cannot cancel the dialog, so it stays up until onPostExecute dismisses it.
		this.m_AlertView.setCancelable(false);
		this.m_AlertView.setIndeterminate(true);
		this. m_AlertView.show();
	}

	@Override
	protected ArrayList<StudentInformation> doInBackground (String... params)
	{
		// Expects two parameters, the token first and the sinifid value second, appended as given;
		// for example "abc" and "7" give API_URL + "/studentlist?tokenid=abc&sinifid=7".
		String url = this.m_ApiUrl + params[0] + "&sinifid=" + params[1];
		return this.GetStudents(url);
	}

	@Override
	protected void onPostExecute (ArrayList<StudentInformation> result)
	{
		ListView studentListView = this.mFragmentActivity.findViewById(R.id.listViewStudents);
		MultiSpinner multiSpinner = this.mFragmentActivity.findViewById(mSpinnerViewId);
		
		try
		{
			// The dialog is dismissed first inside the try, so it closes before any binding step
			// that might throw.
			if (this.m_AlertView != null)
			{
				this.m_AlertView.dismiss();
			}

			// A null result, from a failed request, and an empty list both leave the ListView's
			// current adapter in place.
			if (studentListView != null && result != null &&result.size() > 0)
			{
				UserProfile userProfile = BusinessManager.GetUserProfile(this.mFragmentActivity.getSharedPreferences(Constants.PREFERENCE_FILENAME, Context.MODE_PRIVATE));
				
				StudentInformation[] studentArray= result.toArray( new StudentInformation[result.size()]);
				Context context = mFragmentActivity.getApplicationContext();
				StudentListAdapter studentListAdapter = new StudentListAdapter(context, R.layout.row_student_list, studentArray, userProfile.TokenID);
				studentListView.setAdapter(studentListAdapter);
			}
			
			if (multiSpinner != null && result != null && result.size() > 0)
			{
				StudentInformation[] studentInformationArray = result.toArray( new StudentInformation[result.size()]);
				ArrayAdapter<StudentInformation> spinnerAdapter = new ArrayAdapter<StudentInformation>(mFragmentActivity,android.R.layout.simple_spinner_item,studentInformationArray);
				spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				multiSpinner.setAdapter(spinnerAdapter);
				List<String> studentNameList = new ArrayList<String>();
				List<String> studentIdList = new ArrayList<String>() ;
				
				// Both lists are filled in one pass in array order, so index i of the names and
				// index i of the ids belong to the same student.
				for(StudentInformation student: studentInformationArray)
				{
					studentNameList.add(student.toString());
					studentIdList.add(student.OgrenciID);
				}

				String selectOne = this.mFragmentActivity.getString(R.string.select_one);
				// The activity is cast to MultiSpinner.MultiSpinnerListener, so it must implement
				// that interface; otherwise the ClassCastException is caught below and shown as a
				// toast.
				multiSpinner.setItems(studentNameList, selectOne, (MultiSpinner.MultiSpinnerListener)mFragmentActivity, this.mFragmentActivity.getString(R.string.selected_student));
				multiSpinner.itemsIdList = studentIdList;
			}
		}
		catch(Exception e)
		{
			// Any failure while binding reaches the user as a short toast with the exception
			// message.
			Toast.makeText(this.mFragmentActivity.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns null when the status is not Constants.HTTP_OK, when the body is the text null in any
	 * letter case, or when the request fails; a body of [] gives an empty list. The list is
	 * created before parsing, so an exception at the third element still returns the first two
	 * students.
	 */
	private ArrayList<StudentInformation> GetStudents(String url)
	{
		ArrayList<StudentInformation> studentInformationList = null;
    	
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
	        	
	        	// readLine drops the line breaks, so the body lines are joined without separators
	        	// before parsing.
	        	while((line = reader.readLine()) != null)
	        	{
	        		builder.append(line);
	        	}
	        	
	        	String result = builder.toString();
	        	
	        	if (!result.equalsIgnoreCase("null"))
	        	{
	        		studentInformationList = new ArrayList<StudentInformation>();
	        		
		        	JSONArray jsonArray = new  JSONArray(result);
		        	
		        	for(int i = 0; i < jsonArray.length(); i++)
		        	{
		        		StudentInformation studentInformation = new StudentInformation();
		        		
		        		JSONObject jsonObject = jsonArray.getJSONObject(i);
		        		studentInformation.OgrenciID = jsonObject.getString("OgrenciID");
		        		studentInformation.OgrenciNo = jsonObject.getInt("OgrenciNo");
		        		studentInformation.OgrenciAdi = jsonObject.getString("OgrenciAdiSoyadi");
		        		// Gives a 1-based position in the server's order, so the element at index
		        		// 2 gets OgrenciSira 3.
		        		studentInformation.OgrenciSira = i+1;
		        		studentInformationList.add(studentInformation);
		        	}
	        	}
	        }
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	
    	return studentInformationList;
	}
}
