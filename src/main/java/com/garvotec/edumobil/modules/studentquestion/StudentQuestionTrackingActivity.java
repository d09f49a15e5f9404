/*
 * Loads the student's class courses into a spinner through StudentClassCourseRetrievalTask. Each
 * time a course is selected, it starts StudentQuestionTrackingRetrievalTask for that course's
 * subeVerilenDersID, which fills the weekly list. The listener is attached before the course task
 * starts, so the spinner's first selection, once it is filled, already triggers a load for the
 * first course.
 */
package com.garvotec.edumobil.modules.studentquestion;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.garvotec.edumobil.R;
import com.garvotec.edumobil.business.BusinessManager;
import com.garvotec.edumobil.model.ClassCourseModel;
import com.garvotec.edumobil.types.Constants;

/**
 * The student's courses; choosing one shows its weekly targeted and solved question counts.
 */
public class StudentQuestionTrackingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_question_tracking);
        // Declared final so the listener can reuse the same token on every course switch.
        final String tokenId = BusinessManager.GetUserProfile(getSharedPreferences(Constants.PREFERENCE_FILENAME, MODE_PRIVATE)).TokenID;
        Spinner spinnerCourses = findViewById(R.id.spinnerStudentCourseQuestionTracking);
        spinnerCourses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast requires the spinner's items to be ClassCourseModel objects.
                ClassCourseModel course = (ClassCourseModel) parent.getItemAtPosition(position);
                new StudentQuestionTrackingRetrievalTask(StudentQuestionTrackingActivity.this, course.subeVerilenDersID).execute(tokenId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        new StudentClassCourseRetrievalTask(this).execute(tokenId);
    }
}
