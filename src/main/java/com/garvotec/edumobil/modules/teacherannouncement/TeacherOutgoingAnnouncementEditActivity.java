/*
 * Holds only the announcement edit screen's attachment state. Its static strings share names with
 * the send screen's but are separate fields.
 */
package com.garvotec.edumobil.modules.teacherannouncement;

import androidx.appcompat.app.AppCompatActivity;

public class TeacherOutgoingAnnouncementEditActivity extends AppCompatActivity {

    // The attachment that AttachmentUploadTask uploaded last: file name, AttachmentType name, S3 key.
    public static String duyuruEkiAdi = "";
    public static String duyuruEkiContentType = "";
    public static String duyuruEkiRelativePath = "";
}
