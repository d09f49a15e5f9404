/*
 * Loads a homework's student evaluations through TeacherHomeworkEvaluationRetrievalTask, which
 * fills the list. The save button gathers the list's items into a HomeworkEvaluationModel and
 * hands it to TeacherHomeworkEvaluationSendTask together with the token. Those items are the same
 * objects the row adapter has been editing.
 */
package com.garvotec.edumobil.modules.teacherhomework;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.garvotec.edumobil.R;
import com.garvotec.edumobil.business.BusinessManager;
import com.garvotec.edumobil.model.HomeworkEvaluationModel;
import com.garvotec.edumobil.model.HomeworkStudentEvaluationModel;
import com.garvotec.edumobil.types.Constants;

import java.util.ArrayList;

/**
 * The per-student evaluations of the homework whose id the Intent carries as "OdevID"; the save
 * button sends them and closes the screen.
 */
public class TeacherHomeworkEvaluationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_homework_evaluation);
        final String tokenId = BusinessManager.GetUserProfile(getSharedPreferences(Constants.PREFERENCE_FILENAME, MODE_PRIVATE)).TokenID;
        final String odevId = getIntent().getStringExtra("OdevID");
        new TeacherHomeworkEvaluationRetrievalTask(this).execute(tokenId, odevId);

        findViewById(R.id.buttonSaveEvaluation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at click time, so it holds whatever the retrieval task has put there.
                // Before that task finishes, getCount is 0 and an empty list is sent.
                ListView listViewStudentsEvaluation = findViewById(R.id.listViewStudentsEvaluation);
                HomeworkEvaluationModel homeworkEvaluationModel = new HomeworkEvaluationModel();
                homeworkEvaluationModel.HomeworkId = odevId;
                homeworkEvaluationModel.ClassHomeworkList = new ArrayList<HomeworkStudentEvaluationModel>();
                // getItemAtPosition returns the adapter's model objects themselves, so the edits
                // made in the rows are included without reading any views.
                for (int i = 0; i < listViewStudentsEvaluation.getCount(); i++) {
                    homeworkEvaluationModel.ClassHomeworkList.add((HomeworkStudentEvaluationModel) listViewStudentsEvaluation.getItemAtPosition(i));
                }
                TeacherHomeworkEvaluationSendTask sendTask = new TeacherHomeworkEvaluationSendTask(TeacherHomeworkEvaluationActivity.this);
                // setStudentList must run before execute, because execute carries only the token.
                sendTask.setStudentList(homeworkEvaluationModel);
                sendTask.execute(tokenId);
            }
        });
    }
}
