/*
 * Drives the student list and message-sending screens under Robolectric against the school API
 * stub. Each test starts a screen with a token and a class id extra through TestSupport.start,
 * then pumps the looper until the background load has filled a view, and checks what that view
 * shows.
 */
package com.garvotec.edumobil;

import static com.garvotec.edumobil.TestSupport.start;
import static com.garvotec.edumobil.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvotec.edumobil.modules.message.MessagesSendActivity;
import com.garvotec.edumobil.modules.studentdetail.StudentListActivity;
import com.garvotec.edumobil.utils.MultiSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StudentScreensTest {

    @Test
    public void listsTheStudentsOfTheClass() throws Exception {
        // The token selects the stub's user, and the stub answers the student list by filtering
        // its students table on the class id sent in the query.
        StudentListActivity screen = start(StudentListActivity.class, "teacher-token", "SinifID", "1");
        final ListView list = screen.findViewById(R.id.listViewStudents);
        waitUntil(() -> list.getAdapter() != null);

        assertEquals(3, list.getAdapter().getCount());
        // getView builds the row for position 2, the third student, without a layout pass; the
        // order column reads 3 for position 2.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("3", ((TextView) row.findViewById(R.id.textViewStudentOrder)).getText().toString());
        assertEquals("107", ((TextView) row.findViewById(R.id.textViewStudentNo)).getText().toString());
        assertEquals("Zeynep Kaya", ((TextView) row.findViewById(R.id.textViewStudentName)).getText().toString());
    }

    @Test
    public void choosesEveryStudentOfTheClassAtFirst() throws Exception {
        MessagesSendActivity screen = start(MessagesSendActivity.class, "teacher-token", "SinifID", "1");
        final MultiSpinner spinner = screen.findViewById(R.id.spinnerStudents);
        // items stays null until the loaded students reach the spinner, so this waits for the load
        // to finish rather than for the screen to start.
        waitUntil(() -> spinner.items != null);

        assertEquals(Arrays.asList("101 Ayşe Yılmaz", "102 Mehmet Demir", "107 Zeynep Kaya"), spinner.items);
        assertEquals(Arrays.asList("S1", "S2", "S3"), spinner.itemsIdList);
        // Every student starts chosen, so the spinner's summary is the count, here 3, followed by
        // the selected_student text.
        assertEquals("3 " + screen.getString(R.string.selected_student), spinner.getSelectedItem());
    }

    @Test
    public void anUnknownTokenLeavesTheListsAsTheyWere() throws Exception {
        // No user in the stub has this token, so every path answers the JSON body null with status
        // 200.
        StudentListActivity list = start(StudentListActivity.class, "unknown-token", "SinifID", "1");
        // There is no adapter to wait for here, so the test waits for the loading dialog to close;
        // this needs the screen to have shown a dialog, or getLatestDialog gives null.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((ListView) list.findViewById(R.id.listViewStudents)).getAdapter());

        MessagesSendActivity send = start(MessagesSendActivity.class, "unknown-token", "SinifID", "1");
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((MultiSpinner) send.findViewById(R.id.spinnerStudents)).items);
    }
}
