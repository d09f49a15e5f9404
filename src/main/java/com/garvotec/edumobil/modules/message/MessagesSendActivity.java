package com.garvotec.edumobil.modules.message;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garvotec.edumobil.R;
import com.garvotec.edumobil.business.BusinessManager;
import com.garvotec.edumobil.modules.studentdetail.StudentsRetrievalTask;
import com.garvotec.edumobil.types.Constants;
import com.garvotec.edumobil.utils.MultiSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a message to students of the class whose id the Intent carries as "SinifID", chosen in a
 * multi-choice spinner.
 */
public class MessagesSendActivity extends AppCompatActivity implements MultiSpinner.MultiSpinnerListener {

    // The attachment that AttachmentUploadTask uploaded last: file name, AttachmentType name, S3 key.
    public static String mesajEkiAdi = "";
    public static String mesajEkiContentType = "";
    public static String mesajEkiRelativePath = "";

    /** The OgrenciID of each chosen student. */
    public List<String> selectedStudentIds = new ArrayList<String>();
    private MultiSpinner mSpinnerStudents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages_send);
        mSpinnerStudents = findViewById(R.id.spinnerStudents);
        mSpinnerStudents.appCompatActivity = this;
        mSpinnerStudents.spinnerId = MultiSpinner.SPINNER_OGRENCI;
        String tokenId = BusinessManager.GetUserProfile(getSharedPreferences(Constants.PREFERENCE_FILENAME, MODE_PRIVATE)).TokenID;
        new StudentsRetrievalTask(this, R.id.spinnerStudents).execute(tokenId, getIntent().getStringExtra("SinifID"));
    }

    @Override
    public void onItemsSelected(boolean[] selected, int spinnerId) {
        selectedStudentIds.clear();
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                selectedStudentIds.add(mSpinnerStudents.itemsIdList.get(i));
            }
        }
    }
}
