/*
 * Lets a teacher pick class courses for a homework. onCreate wires the MultiSpinner to this
 * activity and starts TeacherClassCourseRetrievalTask with the saved token, passing it the
 * spinner's view id. The spinner's picks arrive in onItemsSelected, which rebuilds
 * selectedClassCourseIds from the spinner's itemsIdList. The static odevEki fields hold this
 * screen's last uploaded attachment.
 */
package com.garvotec.edumobil.modules.teacherhomework;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garvotec.edumobil.R;
import com.garvotec.edumobil.business.BusinessManager;
import com.garvotec.edumobil.types.Constants;
import com.garvotec.edumobil.utils.MultiSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a homework to the teacher's class courses, chosen in a multi-choice spinner.
 */
public class TeacherHomeworkSendActivity extends AppCompatActivity implements MultiSpinner.MultiSpinnerListener {

    // The attachment that AttachmentUploadTask uploaded last: file name, AttachmentType name, S3 key.
    public static String odevEkiAdi = "";
    public static String odevEkiContentType = "";
    public static String odevEkiRelativePath = "";

    /** The subeVerilenDersID of each chosen class course. */
    public List<String> selectedClassCourseIds = new ArrayList<String>();
    private MultiSpinner mSpinnerClasses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_homework_send);
        mSpinnerClasses = findViewById(R.id.spinnerClasses);
        mSpinnerClasses.appCompatActivity = this;
        mSpinnerClasses.spinnerId = MultiSpinner.SPINNER_SINIF;
        String tokenId = BusinessManager.GetUserProfile(getSharedPreferences(Constants.PREFERENCE_FILENAME, MODE_PRIVATE)).TokenID;
        new TeacherClassCourseRetrievalTask(this, R.id.spinnerClasses).execute(tokenId);
    }

    @Override
    public void onItemsSelected(boolean[] selected, int spinnerId) {
        // Cleared first so each callback replaces the previous picks. Position i of selected
        // matches itemsIdList index i; for example, if only selected[1] is true, one id is kept:
        // itemsIdList.get(1).
        selectedClassCourseIds.clear();
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                selectedClassCourseIds.add(mSpinnerClasses.itemsIdList.get(i));
            }
        }
    }
}
