package com.garvotec.edumobil.modules.teacherhomework;

import androidx.appcompat.app.AppCompatActivity;

public class TeacherHomeworkSendActivity extends AppCompatActivity {

    // The attachment that AttachmentUploadTask uploaded last: file name, AttachmentType name, S3 key.
    public static String odevEkiAdi = "";
    public static String odevEkiContentType = "";
    public static String odevEkiRelativePath = "";
}
