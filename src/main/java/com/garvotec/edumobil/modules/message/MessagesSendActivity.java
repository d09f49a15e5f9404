package com.garvotec.edumobil.modules.message;

import androidx.appcompat.app.AppCompatActivity;

public class MessagesSendActivity extends AppCompatActivity {

    // The attachment that AttachmentUploadTask uploaded last: file name, AttachmentType name, S3 key.
    public static String mesajEkiAdi = "";
    public static String mesajEkiContentType = "";
    public static String mesajEkiRelativePath = "";
}
