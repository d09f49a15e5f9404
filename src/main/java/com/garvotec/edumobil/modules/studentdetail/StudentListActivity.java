/*
 * Reads the saved token and starts StudentsRetrievalTask for the SinifID extra. onCreate keeps no
 * reference to the task, so the task fills the screen on its own. Without the extra, the class id
 * goes out as null.
 */
package com.garvotec.edumobil.modules.studentdetail;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garvotec.edumobil.R;
import com.garvotec.edumobil.business.BusinessManager;
import com.garvotec.edumobil.types.Constants;

/**
 * The students of the class whose id the Intent carries as "SinifID".
 */
public class StudentListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        String tokenId = BusinessManager.GetUserProfile(getSharedPreferences(Constants.PREFERENCE_FILENAME, MODE_PRIVATE)).TokenID;
        new StudentsRetrievalTask(this).execute(tokenId, getIntent().getStringExtra("SinifID"));
    }
}
