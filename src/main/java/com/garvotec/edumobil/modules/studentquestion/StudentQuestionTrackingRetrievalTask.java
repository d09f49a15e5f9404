/*
 * Loads weekly question figures for one course section in the background and shows them in the
 * question tracking list. The section id comes through the constructor and the token through
 * execute. doInBackground joins both into the request URL, and getList downloads and parses the
 * JSON array. onPostExecute then closes the progress dialog opened in onPreExecute, shows or hides
 * the list header depending on whether any rows came back, and sets a
 * StudentQuestionTrackingListAdapter on the list.
 */
package com.garvotec.edumobil.modules.studentquestion;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;

import com.garvotec.edumobil.R;
import com.garvotec.edumobil.model.StudentQuestionModel;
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

public class StudentQuestionTrackingRetrievalTask extends AsyncTask<String, Void, ArrayList<StudentQuestionModel>>
{
	private final String m_ApiUrl = Constants.API_URL + "/Question?tokenid=";
	
	private ProgressDialog m_AlertView = null;
	private FragmentActivity mFragmentActivity = null;
    /**
     * Sent as the subedersid query value; only the constructor sets it, so it is fixed for the
     * life of the task.
     */
    private String mSubeDersId = "";
	
	public StudentQuestionTrackingRetrievalTask (FragmentActivity fragmentActivity, String subeDersID)
	{
		this.mFragmentActivity = fragmentActivity;
        this.mSubeDersId = subeDersID;
	}
	
	@Override
	protected ArrayList<StudentQuestionModel> doInBackground (String... params)
	{
		// For token "abc" and section "12" the URL becomes API_URL +
		// "/Question?tokenid=abc&subedersid=12"; both values are appended as given.
		String url = this.m_ApiUrl + params[0] + "&subedersid=" + this.mSubeDersId;
		return this.getList(url);
	}
	
	@Override
	protected void onPreExecute ()
	{
		this.m_AlertView = new ProgressDialog(this.mFragmentActivity);
		this.m_AlertView.setTitle(R.string.alert_loading_title);
		String loadingMessage = this.mFragmentActivity.getString(R.string.alert_loading_message);
		this.m_AlertView.setMessage(loadingMessage);
		// The dialog cannot be cancelled, so it stays until onPostExecute dismisses it.
		this.m_AlertView.setCancelable(false);
		this.m_AlertView.setIndeterminate(true);
		this. m_AlertView.show();
	}
	
	/**
	 * Reads the whole body and parses it. Returns null when the status is not Constants.HTTP_OK,
	 * when the body is null in any letter case, or when any step throws; [] gives an empty list.
	 * The list is created before the loop, so a parse error part-way returns the rows read up to
	 * that point.
	 */
	private ArrayList<StudentQuestionModel> getList(String url)
	{
		ArrayList<StudentQuestionModel> list = null;
		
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
					list = new ArrayList<StudentQuestionModel>();
					
		        	JSONArray jsonArray = new  JSONArray(result);
		        	
		        	for(int i = 0; i < jsonArray.length(); i++)
		        	{
		        		StudentQuestionModel studentQuestionModel = new StudentQuestionModel();
		        		JSONObject jsonObject = jsonArray.getJSONObject(i);
		        		studentQuestionModel.Hafta = jsonObject.getString("Hafta");
		        		// A missing key or a value that cannot be read as a number throws
		        		// JSONException, which ends parsing with the rows added so far.
		        		studentQuestionModel.HedeflenenSoruSayisi = jsonObject.getInt("HedeflenenSoruSayisi");
		        		studentQuestionModel.CozulenSoruSayisi = jsonObject.getInt("CozulenSoruSayisi");
                        list.add(studentQuestionModel);
		        	}
	        	}			
        	}
		}
		catch(Exception e)
    	{
    		e.printStackTrace();
    	}
		
		return list;
	}

	@Override
	protected void onPostExecute (ArrayList<StudentQuestionModel> result)
	{
		LinearLayoutCompat headerLinearLayout = this.mFragmentActivity.findViewById(R.id.headerOfListViewStudentsQuestionTracking);
				
		ListView studentQuestionTrackingListView = this.mFragmentActivity.findViewById(R.id.listViewStudentsQuestionTracking);
		
		try
		{
			if (this.m_AlertView != null)
			{
				this.m_AlertView.dismiss();
			}
			
			// Nothing is bound if this screen lacks the list view, though the dialog has already
			// been closed.
			if (studentQuestionTrackingListView != null)
			{
				StudentQuestionModel[] studentQuestionList = result.toArray( new StudentQuestionModel[result.size()]);
				
				// The column header is hidden for an empty result and shown otherwise, so a
				// section with no weeks shows neither header nor rows.
				if(studentQuestionList.length == 0)
				{
					headerLinearLayout.setVisibility(LinearLayoutCompat.GONE);
				}
				else
				{
					headerLinearLayout.setVisibility(LinearLayoutCompat.VISIBLE);
				}
				
				Context context = mFragmentActivity.getApplicationContext();							
                // The adapter gets the array in server order, one row per week entry.
                StudentQuestionTrackingListAdapter studentQuestionTrackingListAdapter = new StudentQuestionTrackingListAdapter(context, R.layout.row_student_question_tracking_list, studentQuestionList);
                studentQuestionTrackingListView.setAdapter(studentQuestionTrackingListAdapter);
				
			}
		}
		catch(Exception e)
		{
			// Binding errors surface as a short toast with the exception message.
			Toast.makeText(this.mFragmentActivity.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
