/*
 * Declares the Retrofit endpoints the app calls for student lists, message replies, class hours,
 * daily activities, homework and homework replies, teacher evaluations and announcement read
 * marks. Retrofit builds the implementation from these annotations. Every method sends the session
 * token as the tokenid query parameter and returns an unexecuted Call, which the caller must
 * execute or enqueue. Paths that start with "/" resolve from the host root, while
 * "api/MessageReply" and "api/homeworkoperation" resolve relative to the base URL's path.
 */
package com.garvotec.edumobil.retrofit;

import com.garvotec.edumobil.model.ActivityAddModel;
import com.garvotec.edumobil.model.AddEvaluationRequest;
import com.garvotec.edumobil.model.AddNewReplyRequestModel;
import com.garvotec.edumobil.model.DersApiModel;
import com.garvotec.edumobil.model.Homework;
import com.garvotec.edumobil.model.HomeworkReplyResultModel;
import com.garvotec.edumobil.model.MessageModel;
import com.garvotec.edumobil.model.ParentDailyActivityDetail;
import com.garvotec.edumobil.model.StudentModel;
import com.garvotec.edumobil.model.TeacherDailyActivity;
import com.garvotec.edumobil.model.TeacherDailyActivityDetail;
import com.garvotec.edumobil.model.TeacherEvaluationModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetroInterface {

    // Öğrenci Listesi
    @GET("/api/studentlist")
    Call<ArrayList<StudentModel>> GetStudents(@Query("tokenid") String tokenid, @Query("sinifid") String sinifid);

    // Mesaj Yanıt
    @POST("api/MessageReply")
    Call<Boolean> MessageReply(@Query("tokenid") String tokenid, @Body MessageModel msgModel);

    // Etkinlik gönder
    @Headers("Accept: application/json")
    @POST("/api/TeacherDailyActivity")
    Call<Object> addActivity(@Query("tokenid") String tokenid,
                             @Query("sinifid") String sinifid,
                             @Query("tarih") String tarih,
                             @Query("etkinlikid") String etkinlikid,
                             @Body List<ActivityAddModel> activity);   //gönderilecek model


    @GET("/api/SchoolHours")
    Call<ArrayList<DersApiModel>> GetClassHour(@Query("tokenid") String tokenid);

    /**
     * The operation query value tells the server what to do with the homework in the body, so one
     * endpoint serves several edit actions.
     */
    @POST("api/homeworkoperation")
    Call<Boolean> TeacherHomeWorkEdit(@Query("tokenid") String tokenid, @Query("operation") String operation, @Body Homework odevModel);

    /**
     * This shares its path with getTeacherDailyActivityDetail. The server tells them apart by the
     * extra tarih and etkinlikid parameters, and each call expects a different response shape.
     */
    @GET("/api/TeacherDailyActivity")
    Call<ArrayList<TeacherDailyActivity>> getTeacherDailyActivities(@Query("tokenid") String tokenid, @Query("sinifid") String sinifid);

    @POST("/api/Announcement/Post")
    Call<Boolean> setAnnouncementRead(@Query("tokenid") String tokenid, @Query("duyuruid") String duyuruid);

    /**
     * Marks one homework as read for one student, so the server needs both the homework id and the
     * student id.
     */
    @POST("/api/Homework/Post")
    Call<Boolean> setVeliodevOkundu(@Query("tokenid") String tokenid, @Query("odevid") String odevid, @Query("ogrenciid") String ogrenciid);

    @GET("/api/TeacherDailyActivity")
    Call<TeacherDailyActivityDetail> getTeacherDailyActivityDetail(@Query("tokenid") String tokenid, @Query("sinifid") String sinifid, @Query("tarih") String tarih, @Query("etkinlikid") String etkinlikid);

    @GET("/api/ParentDailyActivity")
    Call<ArrayList<ParentDailyActivityDetail>> getParentDailyActivity(@Query("tokenid") String tokenid, @Query("tarih") String tarih);

    /**
     * This shares its POST path with DeleteHomeworkReply. A JSON body makes it an add, while
     * DeleteHomeworkReply sends only odevyanitid.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/api/HomeworkStudentReply")
    Call<Boolean> addHomeworkReply(@Query("tokenid") String tokenid, @Body AddNewReplyRequestModel model );

    @GET("/api/HomeworkStudentReply")
    Call<ArrayList<HomeworkReplyResultModel>> GetHomeworkReplyList(@Query("tokenid") String tokenid, @Query("odevid") String odevid);

    /**
     * There is no body here: the reply to remove is named only by the odevyanitid query value. The
     * response is left untyped as Object.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/api/HomeworkStudentReply")
    Call<Object> DeleteHomeworkReply(@Query("tokenid") String tokenid, @Query("odevyanitid") String odevyanitid);

    /**
     * This has the same path as GetHomeworkReplyList. The added ogrenciid narrows the list to one
     * student's replies.
     */
    @GET("/api/HomeworkStudentReply")
    Call<ArrayList<HomeworkReplyResultModel>> GetHomeworkReplyTeacherList(@Query("tokenid") String tokenid, @Query("odevid") String odevid, @Query("ogrenciid") String ogrenciid);

    @GET("/api/TeacherEvaluation")
    Call<ArrayList<TeacherEvaluationModel>> GetTeacherEvaluationList(@Query("tokenid") String tokenid, @Query("sinifid") String sinifid);

    /**
     * This shares its POST path with DeleteTeacherEvaluation. This variant carries the evaluation
     * as a JSON body.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/api/TeacherEvaluation")
    Call<Boolean> AddTeacherEvaluation(@Query("tokenid") String tokenid, @Body AddEvaluationRequest model );

    /**
     * There is no body: only degerlendirmeid names the evaluation to remove on the shared
     * TeacherEvaluation path.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/api/TeacherEvaluation")
    Call<Boolean> DeleteTeacherEvaluation(@Query("tokenid") String tokenid, @Query("degerlendirmeid") String degerlendirmeid);

    @POST("/api/TeacherAnnouncement/Post")
    Call<Boolean> setTeacherAnnouncementRead(@Query("tokenid") String tokenid, @Query("duyuruid") String duyuruid);
}
