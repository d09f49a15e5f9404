/*
 * Exercises the teacher's homework screens against the school API stub: choosing class courses in
 * a multi-choice dialog, editing evaluations in list rows and saving them, and the toasts shown
 * when the token is unknown. The stub keeps one data set for the whole process, so an evaluation
 * saved here is still in place for any later test that reads that homework.
 */
package com.garvotec.edumobil;

import static com.garvotec.edumobil.TestSupport.start;
import static com.garvotec.edumobil.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.garvotec.edumobil.model.HomeworkStudentEvaluationModel;
import com.garvotec.edumobil.modules.teacherhomework.TeacherHomeworkEvaluationActivity;
import com.garvotec.edumobil.modules.teacherhomework.TeacherHomeworkSendActivity;
import com.garvotec.edumobil.types.HomeworkStatus;
import com.garvotec.edumobil.utils.MultiSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TeacherHomeworkScreensTest {

    @Test
    public void choosesTheTeachersClassCoursesInTheDialog() throws Exception {
        // No extra is needed, so a null extra name makes start skip putExtra.
        TeacherHomeworkSendActivity screen = start(TeacherHomeworkSendActivity.class, "teacher-token", null, null);
        final MultiSpinner spinner = screen.findViewById(R.id.spinnerClasses);
        waitUntil(() -> spinner.items != null);
        // The items are the stub's courses whose OgretmenID matches the token's user. Nothing is
        // chosen yet, so the summary is the select_one text.
        assertEquals(Arrays.asList("9-A Matematik", "10-B Matematik"), spinner.items);
        assertEquals(screen.getString(R.string.select_one), spinner.getSelectedItem());

        // Clicking the spinner opens its AlertDialog. Clicking list position 1 ticks the second
        // course, and the positive button confirms the choice and closes the dialog.
        spinner.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !dialog.isShowing());

        assertEquals("1 " + screen.getString(R.string.selected_class), spinner.getSelectedItem());
        // The chosen ids follow the same order as items, so position 1 gives the id of the second
        // course.
        assertEquals(Collections.singletonList("21"), screen.selectedClassCourseIds);
    }

    @Test
    public void showsEditsAndSavesTheEvaluationsOfAHomework() throws Exception {
        TeacherHomeworkEvaluationActivity screen = start(TeacherHomeworkEvaluationActivity.class, "teacher-token", "OdevID", "501");
        final ListView list = screen.findViewById(R.id.listViewStudentsEvaluation);
        // This waits for three laid-out children rather than for an adapter, because the checks
        // below reach into row views through getChildAt.
        waitUntil(() -> list.getChildCount() == 3);
        // the API's status ordinal 1 is Done
        HomeworkStudentEvaluationModel mehmet = (HomeworkStudentEvaluationModel) list.getItemAtPosition(1);
        assertEquals(HomeworkStatus.Done, mehmet.HomeworkEvaluationStatus);
        assertEquals("Eksiksiz", ((EditText) list.getChildAt(1).findViewById(R.id.editTextEvaluationDescription)).getText().toString());

        // Changing the row's spinner and text field is expected to write back into the model
        // object that backs the row. The wait lets the spinner's selection listener run on the
        // looper.
        final HomeworkStudentEvaluationModel ayse = (HomeworkStudentEvaluationModel) list.getItemAtPosition(0);
        ((Spinner) list.getChildAt(0).findViewById(R.id.spinnerEvaluationStatus)).setSelection(HomeworkStatus.NotDone.ordinal());
        ((EditText) list.getChildAt(0).findViewById(R.id.editTextEvaluationDescription)).setText("Getirmedi");
        waitUntil(() -> ayse.HomeworkEvaluationStatus == HomeworkStatus.NotDone);
        assertEquals("Getirmedi", ayse.HomeworkEvaluationDescription);

        // Saving posts the whole list. The stub converts each status name back to its ordinal and
        // replaces the earlier evaluation stored for that student, and the screen finishes once
        // the save succeeds.
        screen.findViewById(R.id.buttonSaveEvaluation).performClick();
        waitUntil(screen::isFinishing);

        // Opening the screen a second time loads from the stub again, which shows that the edits
        // went through the server and were not merely kept in memory.
        TeacherHomeworkEvaluationActivity again = start(TeacherHomeworkEvaluationActivity.class, "teacher-token", "OdevID", "501");
        final ListView saved = again.findViewById(R.id.listViewStudentsEvaluation);
        // Only the models are read here, through getItemAtPosition, so an adapter is enough and no
        // layout is needed.
        waitUntil(() -> saved.getAdapter() != null);
        HomeworkStudentEvaluationModel savedAyse = (HomeworkStudentEvaluationModel) saved.getItemAtPosition(0);
        assertEquals(HomeworkStatus.NotDone, savedAyse.HomeworkEvaluationStatus);
        assertEquals("Getirmedi", savedAyse.HomeworkEvaluationDescription);
    }

    @Test
    public void anUnknownTokenIsToldInAToastByTheTasksWithoutANullCheck() throws Exception {
        TeacherHomeworkSendActivity send = start(TeacherHomeworkSendActivity.class, "unknown-token", null, null);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Robolectric resets the toast count for each test, so from here the count grows by one
        // per screen: 1 now, 2 after the evaluation screen, and 3 after the save below.
        assertEquals(1, ShadowToast.shownToastCount());

        TeacherHomeworkEvaluationActivity evaluation = start(TeacherHomeworkEvaluationActivity.class, "unknown-token", "OdevID", "501");
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        // A null body leaves the evaluation list empty and the class spinner without items.
        assertEquals(0, ((ListView) evaluation.findViewById(R.id.listViewStudentsEvaluation)).getCount());
        assertEquals(null, ((MultiSpinner) send.findViewById(R.id.spinnerClasses)).items);

        // the API refuses the save: the screen stays open and says so
        evaluation.findViewById(R.id.buttonSaveEvaluation).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(evaluation.getString(R.string.alert_send_failed), ShadowToast.getTextOfLatestToast());
        // After a failed save the screen stays open, so isFinishing stays false.
        assertFalse(evaluation.isFinishing());
    }
}
