/*
 * Uploads one attachment file to S3, or deletes the last uploaded one, and shares the result with
 * the send and reply screens through their static fields. onPreExecute builds a non-cancelable
 * progress dialog, which is shown only for uploads. doInBackground builds an S3 client. For an
 * upload, it builds a fresh key under the user's domain and the attachment kind, then starts a
 * TransferUtility upload whose listener fills or clears those static fields. For a delete, it
 * removes the object at the key kept in the static relativeAwsFilePath and closes the activity, so
 * a delete depends on an earlier upload in the same process.
 */
package com.garvotec.edumobil.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.DeleteObjectRequest;
import com.garvotec.edumobil.AmazonSns.AWSManager;
import com.garvotec.edumobil.CustomApplication;
import com.garvotec.edumobil.R;
import com.garvotec.edumobil.business.BusinessManager;
import com.garvotec.edumobil.model.AttachmentType;
import com.garvotec.edumobil.modules.homework.HomeworkReplyActivity;
import com.garvotec.edumobil.modules.message.MessagesSendActivity;
import com.garvotec.edumobil.modules.teacherannouncement.TeacherAnnouncementSendActivity;
import com.garvotec.edumobil.modules.teacherannouncement.TeacherOutgoingAnnouncementEditActivity;
import com.garvotec.edumobil.modules.teacherhomework.TeacherHomeworkSendActivity;
import com.garvotec.edumobil.types.Constants;

import java.io.File;
import java.util.UUID;

public class AttachmentUploadTask extends AsyncTask<Void, Void, Void>{

    /**
     * mFileLocalPath may be trimmed in doInBackground. mFileName becomes the last segment of the
     * S3 key and is the name published to the screens.
     */
    private String mFileLocalPath = "", mFileName = "";
    private ProgressDialog m_AlertView = null;
    /**
     * When true, the task deletes instead of uploading, and the progress dialog is never shown.
     */
    private boolean mWillBeDeleted = false;
    private int mType = 0; // attachment kind: 0 message, 1 announcement, 2 homework, 3 homework reply
    private AppCompatActivity mActivity = null;
    /**
     * This is static so the key outlives the upload task: a later delete task reads the key that
     * the most recent upload wrote.
     */
    private static String relativeAwsFilePath = "";

    public AttachmentUploadTask(AppCompatActivity activity, String fileLocalPath, String fileName, boolean willBeDeleted, int typeOfEki){
        mActivity = activity;
        mFileLocalPath = fileLocalPath;
        mFileName = fileName;
        mWillBeDeleted = willBeDeleted;
        mType = typeOfEki;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is built even in delete mode, so the later null-checked dismiss calls always
        // find an object.
        m_AlertView = new ProgressDialog(mActivity);
        m_AlertView.setTitle(R.string.alert_loading_title);
        String alertMessage = mActivity.getString(R.string.alert_uploading_message);
        m_AlertView.setMessage(alertMessage);
        m_AlertView.setCancelable(false);
        m_AlertView.setIndeterminate(true);
        if( ! mWillBeDeleted ) {
            m_AlertView.show();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // The domain comes from the stored user profile and becomes the second folder of the
            // S3 key.
            SharedPreferences pref = mActivity.getSharedPreferences(Constants.PREFERENCE_FILENAME, Context.MODE_PRIVATE);
            String domain = BusinessManager.GetUserProfile(pref).Domain;
            String eklenilenDosyaTipi = "";
            // Case 0 shares the default branch, so any mType outside 0 to 3 is filed under
            // MesajEki.
            switch (mType) {
                case 0:
                default:
                    eklenilenDosyaTipi = "MesajEki";
                    break;
                case 1:
                    eklenilenDosyaTipi = "DuyuruEki";
                    break;
                case 2:
                    eklenilenDosyaTipi = "Odev";
                    break;
                case 3:
                    eklenilenDosyaTipi = "OdevYanit";
                    break;
            }
            // One client serves both paths: it is handed to TransferUtility for uploads and called
            // directly for deletes.
            AmazonS3Client s3Client = new AmazonS3Client(new BasicAWSCredentials(AWSManager._ACCESS_KEY_ID, AWSManager._SECRET_KEY));
            s3Client.setRegion(Region.getRegion(Regions.US_WEST_2));
            s3Client.setEndpoint(Constants.AWS_S3_ENDPOINT);
            if( ! mWillBeDeleted ) {
                // A new key for each upload only: a delete removes the last upload's key.
                relativeAwsFilePath = "EDU_UPLOADS/" + domain + "/Dosyalar/" + eklenilenDosyaTipi + "/" + UUID.randomUUID().toString() + "/" + mFileName;
                System.out.println("relativePath = " + relativeAwsFilePath);
                TransferUtility transferUtility = TransferUtility.builder()
                        .context(CustomApplication.getContext())
                        .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                        .s3Client(s3Client)
                        .build();
                // This keeps everything from the last "/storage" on. For example,
                // "/x/storage/emulated/0/a.jpg" becomes "/storage/emulated/0/a.jpg". Paths without
                // "/storage" are used as given.
                if( mFileLocalPath.contains("/storage") ) {
                    mFileLocalPath = mFileLocalPath.substring(mFileLocalPath.lastIndexOf("/storage"));
                }
                File file = new File(mFileLocalPath);
                // The upload is stored as public-read and runs asynchronously. This call returns
                // an observer at once, and doInBackground does not wait for the transfer to
                // finish.
                TransferObserver uploadObserver = transferUtility.upload(Constants.AWS_S3_BUCKET_NAME, relativeAwsFilePath, file, CannedAccessControlList.PublicRead);
                uploadObserver.setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        if (TransferState.COMPLETED == state) {
                            // Handle a completed upload.
                            System.out.println("file uploaded to AWS S3");
                            // The shared fields are written before the dialog is dismissed, so the
                            // screen sees the name and key as soon as it regains focus.
                            setMessageAttachmentInfo();
                            if( m_AlertView != null ) {
                                m_AlertView.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long current, long total) {
                        // generate alert view progress percentage
                        int percentage = (int) (current / (float) total * 100);
                        String alertMessage = mActivity.getString(R.string.alert_uploading_message);
                        m_AlertView.setMessage(alertMessage+" ("+percentage+"%)");
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        // Handle errors
                        System.out.println("file could not upload to AWS S3");
                        if( m_AlertView != null ) {
                            m_AlertView.dismiss();
                        }
                        // Only the message screen clears the shared fields on failure. The class
                        // check compares simple names, ignoring case.
                        if( mActivity.getClass().getSimpleName().equalsIgnoreCase("MessagesSendActivity") ) {
                            setEmptyMessageAttachmentInfo();
                        }
                    }

                });

                // This covers a transfer that completed before the listener was attached. If the
                // listener also fires, the same values are simply written twice.
                if (TransferState.COMPLETED == uploadObserver.getState()) {
                    // Handle a completed upload.
                    System.out.println("file uploaded to AWS S3");
                    setMessageAttachmentInfo();
                    if( m_AlertView != null ) {
                        m_AlertView.dismiss();
                    }
                }
            } else {
                // The key used here is the one stored by the most recent upload task, not one
                // derived from this task's file.
                s3Client.deleteObject(new DeleteObjectRequest(Constants.AWS_S3_BUCKET_NAME, relativeAwsFilePath));
                System.out.println("file deleted from AWS S3");
                if( mActivity.getClass().getSimpleName().equalsIgnoreCase("MessagesSendActivity") ) {
                    setEmptyMessageAttachmentInfo();
                }
                if( m_AlertView != null ) {
                    m_AlertView.dismiss();
                }
                // This is reached only if the delete call did not throw. The calling activity is
                // then closed whether or not it is the message screen.
                mActivity.finish();
            }
        } catch (Exception ex) {
            // Any failure while reading the profile, building the client or starting the transfer
            // ends here. The fields are cleared only for an upload started from the message
            // screen.
            ex.printStackTrace();
            System.out.println("ex = "+ex);
            if( m_AlertView != null ) {
                m_AlertView.dismiss();
            }
            if( ! mWillBeDeleted && mActivity.getClass().getSimpleName().equalsIgnoreCase("MessagesSendActivity") ) {
                setEmptyMessageAttachmentInfo();
            }
        }
        return null;
    }

    /**
     * All result handling happens in doInBackground or in the transfer listener, so there is
     * nothing to do here.
     */
    @Override
    protected void onPostExecute(Void result) {}

    /**
     * This resets the name, content type and key in all five screens at once, whichever screen
     * started the task.
     */
    private void setEmptyMessageAttachmentInfo(){
        TeacherHomeworkSendActivity.odevEkiAdi = "";
        TeacherOutgoingAnnouncementEditActivity.duyuruEkiAdi = "";
        TeacherAnnouncementSendActivity.duyuruEkiAdi = "";
        HomeworkReplyActivity.replyEkiAdi = "";
        MessagesSendActivity.mesajEkiAdi = "";
        TeacherHomeworkSendActivity.odevEkiContentType = "";
        TeacherOutgoingAnnouncementEditActivity.duyuruEkiContentType = "";
        TeacherAnnouncementSendActivity.duyuruEkiContentType = "";
        HomeworkReplyActivity.replyEkiContentType = "";
        MessagesSendActivity.mesajEkiContentType = "";
        TeacherHomeworkSendActivity.odevEkiRelativePath = "";
        TeacherOutgoingAnnouncementEditActivity.duyuruEkiRelativePath = "";
        TeacherAnnouncementSendActivity.duyuruEkiRelativePath = "";
        HomeworkReplyActivity.replyEkiRelativePath = "";
        MessagesSendActivity.mesajEkiRelativePath = "";
    }

    /**
     * The same three values go to every screen, whatever mType is, and each screen reads its own
     * set.
     */
    private void setMessageAttachmentInfo(){
        TeacherHomeworkSendActivity.odevEkiAdi = mFileName;
        TeacherOutgoingAnnouncementEditActivity.duyuruEkiAdi = mFileName;
        TeacherAnnouncementSendActivity.duyuruEkiAdi = mFileName;
        HomeworkReplyActivity.replyEkiAdi = mFileName;
        MessagesSendActivity.mesajEkiAdi = mFileName;

        // The kind is judged from the possibly trimmed local path, not from mFileName.
        String contentType = getContentType(mFileLocalPath);
            TeacherHomeworkSendActivity.odevEkiContentType = contentType;
            TeacherOutgoingAnnouncementEditActivity.duyuruEkiContentType = contentType;
            TeacherAnnouncementSendActivity.duyuruEkiContentType = contentType;
            HomeworkReplyActivity.replyEkiContentType = contentType;
            MessagesSendActivity.mesajEkiContentType = contentType;

        TeacherHomeworkSendActivity.odevEkiRelativePath = relativeAwsFilePath;
        TeacherOutgoingAnnouncementEditActivity.duyuruEkiRelativePath = relativeAwsFilePath;
        TeacherAnnouncementSendActivity.duyuruEkiRelativePath = relativeAwsFilePath;
        HomeworkReplyActivity.replyEkiRelativePath = relativeAwsFilePath;
        MessagesSendActivity.mesajEkiRelativePath = relativeAwsFilePath;
    }

    /**
     * Image is checked first, then video, and anything else is treated as a document. The result
     * is the enum constant name, for example "IMAGE".
     */
    String getContentType(String fileLocalPath) {
        String typeOfContent = "";
        if( FileUtil.isImageFile(fileLocalPath) ) {
            typeOfContent = AttachmentType.IMAGE.name();
        } else if( FileUtil.isVideoFile(fileLocalPath) ) {
            typeOfContent = AttachmentType.VIDEO.name();
        } else {
            typeOfContent = AttachmentType.DOCUMENT.name();
        }
        return typeOfContent;
    }
}
