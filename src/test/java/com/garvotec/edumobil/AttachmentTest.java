/*
 * Drives MessagesSendActivity under Robolectric against the BlobStore that S3Stub.start returns.
 * attach() clicks the attach button, answers the picker with a temporary PDF, and waits until the
 * upload changes the static key. The tests then check three things: the stored bytes and the key's
 * shape, what a failed second upload clears, and the delete the back button triggers.
 * attachmentFields reads, by reflection, every public field with "Eki" in its name from the five
 * activities, showing that the upload task writes all of them alike.
 */
package com.garvotec.edumobil;

import static com.garvotec.edumobil.TestSupport.start;
import static com.garvotec.edumobil.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garvotec.edumobil.modules.homework.HomeworkReplyActivity;
import com.garvotec.edumobil.modules.message.MessagesSendActivity;
import com.garvotec.edumobil.modules.teacherannouncement.TeacherAnnouncementSendActivity;
import com.garvotec.edumobil.modules.teacherannouncement.TeacherOutgoingAnnouncementEditActivity;
import com.garvotec.edumobil.modules.teacherhomework.TeacherHomeworkSendActivity;
import com.garvotec.edumobil.types.Constants;

import org.gaul.s3proxy.blobstore.BlobStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import s3.S3Stub;

@RunWith(RobolectricTestRunner.class)
public class AttachmentTest {

    private final byte[] content = "Veli toplantısı tutanağı".getBytes("UTF-8");
    private BlobStore s3;
    private MessagesSendActivity screen;
    private File file;

    /**
     * Declared so the checked exception that getBytes("UTF-8") can throw in the field initializer
     * has somewhere to go.
     */
    public AttachmentTest() throws Exception {
    }

    /** The attach button, a file chosen, and its upload. */
    private void attach() throws Exception {
        s3 = S3Stub.start();
        // Captured before the upload so the wait ends when the key changes, not merely when it is
        // non-empty.
        final String earlier = MessagesSendActivity.mesajEkiRelativePath;
        // Opens the screen with the token teacher-token and the SinifID extra 1.
        screen = start(MessagesSendActivity.class, "teacher-token", "SinifID", "1");
        file = File.createTempFile("tutanak", ".pdf");
        Files.write(file.toPath(), content);
        choose(file);
        // Polls until the upload task has written a key different from the earlier one.
        waitUntil(() -> !MessagesSendActivity.mesajEkiRelativePath.equals(earlier));
    }

    /** The attach button and the file chosen. */
    private void choose(File chosen) {
        screen.findViewById(R.id.buttonAttach).performClick();
        // The click must have started a GET_CONTENT request for a result. The same Intent routes
        // the reply back to onActivityResult.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // Replies with a file Uri, so getPath in the activity yields the real temporary file path.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
    }

    /** The attachment name, content type and path of the five activities. */
    private static List<String> attachmentFields() throws Exception {
        List<String> values = new ArrayList<String>();
        // Five activities with three Eki fields each give the 15 values asserted later.
        for (Class<?> activity : Arrays.asList(TeacherHomeworkSendActivity.class, TeacherOutgoingAnnouncementEditActivity.class,
                TeacherAnnouncementSendActivity.class, HomeworkReplyActivity.class, MessagesSendActivity.class)) {
            for (Field field : activity.getFields()) {
                // getFields returns public fields only, static ones included, and field.get(null)
                // reads a static field's value.
                if (field.getName().contains("Eki")) {
                    values.add((String) field.get(null));
                }
            }
        }
        return values;
    }

    @Test
    public void uploadsTheChosenFileAndSetsTheAttachment() throws Exception {
        attach();
        String key = MessagesSendActivity.mesajEkiRelativePath;
        // Checks the key's shape: a fixed folder prefix, then a 36-character hex-and-dash folder,
        // then the file name.
        assertTrue(key, key.matches("EDU_UPLOADS/ataturkkoleji/Dosyalar/MesajEki/[0-9a-f-]{36}/" + file.getName()));
        // The blob stored under that key in the bucket must match the file's content byte for
        // byte.
        assertArrayEquals(content, s3.getBlob(Constants.AWS_S3_BUCKET_NAME, key).readAllBytes());
        List<String> fields = attachmentFields();
        assertEquals(15, fields.size());
        // Comparing as sets checks that every screen's fields received the same three values: the
        // file name, DOCUMENT for the pdf, and the key.
        assertEquals(new HashSet<String>(Arrays.asList(file.getName(), "DOCUMENT", key)), new HashSet<String>(fields));
    }

    @Test
    public void aFileThatCannotBeUploadedClosesTheDialogAndEmptiesTheAttachment() throws Exception {
        attach();
        // Appending an extension to the existing path names a file that was never created, so this
        // upload cannot read it.
        choose(new File(file.getPath() + ".silinmis"));
        // The wait ends once the latest dialog has been dismissed.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A set holding only the empty string means all 15 fields were cleared, the first upload's
        // key included.
        assertEquals(new HashSet<String>(Arrays.asList("")), new HashSet<String>(attachmentFields()));
    }

    @Test
    public void backDeletesTheUploadedFileAndClosesTheScreen() throws Exception {
        attach();
        String key = MessagesSendActivity.mesajEkiRelativePath;
        // With a key set, back starts the delete instead of finishing at once.
        screen.onBackPressed();
        // The screen finishes only after the task has run, so waiting on isFinishing orders the
        // checks below after the delete.
        waitUntil(screen::isFinishing);
        assertFalse(s3.blobExists(Constants.AWS_S3_BUCKET_NAME, key));
        assertEquals(new HashSet<String>(Arrays.asList("")), new HashSet<String>(attachmentFields()));
    }
}
