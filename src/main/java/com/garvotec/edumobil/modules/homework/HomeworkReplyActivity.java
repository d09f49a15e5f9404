/*
 * Holds only the reply screen's attachment state: three public static strings that every instance
 * shares and that the upload task writes.
 */
package com.garvotec.edumobil.modules.homework;

import androidx.appcompat.app.AppCompatActivity;

public class HomeworkReplyActivity extends AppCompatActivity {

    // The attachment that AttachmentUploadTask uploaded last: file name, AttachmentType name, S3 key.
    public static String replyEkiAdi = "";
    public static String replyEkiContentType = "";
    public static String replyEkiRelativePath = "";
}
