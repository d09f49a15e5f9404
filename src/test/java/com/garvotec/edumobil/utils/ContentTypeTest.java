/*
 * Checks how AttachmentUploadTask.getContentType names a file's kind from its extension: image and
 * video extensions in any letter case, and everything else as a document.
 */
package com.garvotec.edumobil.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentTypeTest {

    @Test
    public void theContentTypeFollowsTheFileExtension() {
        AttachmentUploadTask task = new AttachmentUploadTask(null, "", "", false, 0);
        assertEquals("IMAGE", task.getContentType("/sdcard/DCIM/foto.JPG"));
        assertEquals("IMAGE", task.getContentType("/sdcard/ekran.png"));
        assertEquals("VIDEO", task.getContentType("/sdcard/gezi.mp4"));
        assertEquals("DOCUMENT", task.getContentType("/sdcard/odev.pdf"));
        // A last path segment that is just png, with no dot before it, does not count as an
        // extension.
        assertEquals("DOCUMENT", task.getContentType("/sdcard/png"));
    }
}
