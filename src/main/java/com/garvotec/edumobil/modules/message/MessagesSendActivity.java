/*
 * Lets a user pick students of one class and attach a file to a message. onCreate wires the
 * MultiSpinner to this activity and starts StudentsRetrievalTask with the saved token and the
 * SinifID extra. The spinner reports picks through onItemsSelected, which turns checked positions
 * into ids from the spinner's itemsIdList. The attach button opens a content picker, and its
 * result starts AttachmentUploadTask, which records the upload in the static mesajEki fields. The
 * back button reads those same fields to decide between closing at once and running the task's
 * delete first.
 */
package com.garvotec.edumobil.modules.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.garvotec.edumobil.R;
import com.garvotec.edumobil.business.BusinessManager;
import com.garvotec.edumobil.modules.studentdetail.StudentsRetrievalTask;
import com.garvotec.edumobil.types.Constants;
import com.garvotec.edumobil.utils.AttachmentUploadTask;
import com.garvotec.edumobil.utils.MultiSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a message to students of the class whose id the Intent carries as "SinifID", chosen in a
 * multi-choice spinner, with a file attached through S3.
 */
public class MessagesSendActivity extends AppCompatActivity implements MultiSpinner.MultiSpinnerListener {

    // The attachment that AttachmentUploadTask uploaded last: file name, AttachmentType name, S3 key.
    public static String mesajEkiAdi = "";
    public static String mesajEkiContentType = "";
    public static String mesajEkiRelativePath = "";

    /**
     * The request code that onActivityResult matches; a result carrying any other code is ignored
     * there.
     */
    private static final int REQUEST_ATTACHMENT = 1;

    /** The OgrenciID of each chosen student. */
    public List<String> selectedStudentIds = new ArrayList<String>();
    private MultiSpinner mSpinnerStudents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages_send);
        mSpinnerStudents = findViewById(R.id.spinnerStudents);
        // Hands the spinner this activity and the SPINNER_OGRENCI id before any items arrive.
        mSpinnerStudents.appCompatActivity = this;
        mSpinnerStudents.spinnerId = MultiSpinner.SPINNER_OGRENCI;
        findViewById(R.id.buttonAttach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts any MIME type. The picked Uri comes back to onActivityResult under
                // REQUEST_ATTACHMENT.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), REQUEST_ATTACHMENT);
            }
        });
        String tokenId = BusinessManager.GetUserProfile(getSharedPreferences(Constants.PREFERENCE_FILENAME, MODE_PRIVATE)).TokenID;
        // The second constructor argument names the spinner view for the task. If the Intent has
        // no SinifID extra, the class id is passed on as null.
        new StudentsRetrievalTask(this, R.id.spinnerStudents).execute(tokenId, getIntent().getStringExtra("SinifID"));
    }

    @Override
    public void onItemsSelected(boolean[] selected, int spinnerId) {
        // Rebuilds the list on every callback, so deselected students drop out. Index i of
        // selected must line up with itemsIdList; for example, {true, false, true} adds the ids at
        // 0 and 2.
        selectedStudentIds.clear();
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                selectedStudentIds.add(mSpinnerStudents.itemsIdList.get(i));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result starts no upload.
        if (requestCode == REQUEST_ATTACHMENT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri file = data.getData();
            // Passes the Uri's path and last segment as the file path and name; false selects
            // upload rather than delete. For a file Uri, getPath is the file-system path.
            new AttachmentUploadTask(this, file.getPath(), file.getLastPathSegment(), false, 0).execute();
        }
    }

    /** Leaving drops the uploaded attachment: the task deletes it from S3 and closes the screen. */
    @Override
    public void onBackPressed() {
        // An empty key means nothing has been uploaded, so the screen closes normally.
        if (mesajEkiRelativePath.isEmpty()) {
            super.onBackPressed();
        } else {
            // Here true asks the task to delete, and no file path or name is given.
            new AttachmentUploadTask(this, "", "", true, 0).execute();
        }
    }
}
