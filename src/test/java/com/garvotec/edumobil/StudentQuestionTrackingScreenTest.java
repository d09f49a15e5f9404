/*
 * Opens StudentQuestionTrackingActivity under Robolectric with a known token and an unknown one,
 * and checks what the server's data puts on screen. The first test waits for the week list's
 * adapter. It then checks the two courses, the second week's row and the visible header, and that
 * picking a course with no weeks hides the header. The second test checks that a rejected token
 * shows one toast and leaves the course spinner empty.
 */
package com.garvotec.edumobil;

import static com.garvotec.edumobil.TestSupport.start;
import static com.garvotec.edumobil.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvotec.edumobil.modules.studentquestion.StudentQuestionTrackingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StudentQuestionTrackingScreenTest {

    @Test
    public void showsTheWeeklyQuestionCountsOfTheChosenCourse() throws Exception {
        StudentQuestionTrackingActivity screen = start(StudentQuestionTrackingActivity.class, "student-token", null, null);
        final Spinner courses = screen.findViewById(R.id.spinnerStudentCourseQuestionTracking);
        final ListView weeks = screen.findViewById(R.id.listViewStudentsQuestionTracking);
        View header = screen.findViewById(R.id.headerOfListViewStudentsQuestionTracking);
        // The adapter appears only after both tasks have run: courses first, then the weeks for
        // the first course the spinner selects on its own.
        waitUntil(() -> weeks.getAdapter() != null);

        assertEquals(2, courses.getCount());
        assertEquals("9-A Matematik", courses.getItemAtPosition(0).toString());
        assertEquals(2, weeks.getCount());
        // getView with a null convertView inflates a fresh row for position 1, the second week,
        // independent of what is laid out.
        View row = weeks.getAdapter().getView(1, null, weeks);
        assertEquals("2. Hafta", ((TextView) row.findViewById(R.id.textViewWeek)).getText().toString());
        assertEquals("50", ((TextView) row.findViewById(R.id.textViewTargetedQuestions)).getText().toString());
        assertEquals("52", ((TextView) row.findViewById(R.id.textViewSolvedQuestions)).getText().toString());
        assertEquals(View.VISIBLE, header.getVisibility());

        // a course with no weeks hides the header
        courses.setSelection(1);
        // Selecting position 1 fires the listener, which starts a new weeks task. The wait ends
        // when that task's empty result replaces the list.
        waitUntil(() -> weeks.getCount() == 0);
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void anUnknownTokenIsToldInAToast() throws Exception {
        StudentQuestionTrackingActivity screen = start(StudentQuestionTrackingActivity.class, "unknown-token", null, null);
        // Waiting for the dialog to close means the failed task has finished before the toasts are
        // counted.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, ((Spinner) screen.findViewById(R.id.spinnerStudentCourseQuestionTracking)).getCount());
    }
}
