/*
 * Calls the RetroInterface methods synchronously with execute() against the school API stub and
 * checks the bodies the app's models parse, including changes a call leaves in the stub for later
 * calls. The stub starts once per process and keeps its data across tests, so each check relies on
 * what the data file and earlier calls left behind.
 */
package com.garvotec.edumobil.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garvotec.edumobil.model.ActivityAddModel;
import com.garvotec.edumobil.model.AddEvaluationRequest;
import com.garvotec.edumobil.model.AddNewReplyRequestModel;
import com.garvotec.edumobil.model.DersApiModel;
import com.garvotec.edumobil.model.Homework;
import com.garvotec.edumobil.model.HomeworkReplyResultModel;
import com.garvotec.edumobil.model.MessageModel;
import com.garvotec.edumobil.model.StudentModel;
import com.garvotec.edumobil.model.TeacherEvaluationModel;
import com.garvotec.edumobil.types.Constants;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import schoolapi.SchoolApiStub;

@RunWith(RobolectricTestRunner.class)
public class RetroClientTest {

    private static final String TEACHER = "teacher-token";
    private RetroInterface api;

    @Before
    public void startApi() throws Exception {
        SchoolApiStub.start();
        // The interface comes from the app's own client, so the converters and headers under test
        // are the ones the app uses.
        api = RetroClient.getRetroInterface();
    }

    /**
     * This builds request bodies from compact JSON. Gson's fromJson parses leniently, which is why
     * the single-quoted strings are accepted.
     */
    private static <T> T model(Class<T> type, String json) {
        return new Gson().fromJson(json, type);
    }

    @Test
    public void students() throws Exception {
        ArrayList<StudentModel> students = api.GetStudents(TEACHER, "1").execute().body();
        assertEquals(3, students.size());
        assertEquals("S2", students.get(1).OgrenciID);
        assertEquals(102, students.get(1).OgrenciNo);
        assertEquals("Mehmet Demir", students.get(1).OgrenciAdiSoyadi);
        // The stub finds no user for this token and writes the body null, which the converter
        // turns into a null list rather than an empty one.
        assertNull(api.GetStudents("unknown-token", "1").execute().body());
    }

    @Test
    public void messageReply() throws Exception {
        assertTrue(api.MessageReply(TEACHER, model(MessageModel.class, "{'MesajID':'61','Mesaj':'Katılacağım'}")).execute().body());
        // A message id that is missing from the stub's messages gives false. A found message gets
        // the posted body appended to its Yanitlar.
        assertFalse(api.MessageReply(TEACHER, model(MessageModel.class, "{'MesajID':'999','Mesaj':'?'}")).execute().body());
    }

    @Test
    public void dailyActivities() throws Exception {
        List<ActivityAddModel> students = Collections.singletonList(model(ActivityAddModel.class, "{'OgrenciID':'S1','Aciklama':'İki kitap okudu'}"));
        // Class, date and activity id travel in the query and the students in the body. The stub
        // replaces any earlier record that has the same three keys.
        api.addActivity(TEACHER, "1", "2026-12-14", "1", students).execute();

        // The teacher list holds the activities that have at least one record for the class. Class
        // 2 has none, so its list is empty.
        assertEquals("Kitap okuma", api.getTeacherDailyActivities(TEACHER, "1").execute().body().get(0).EtkinlikAdi);
        assertTrue(api.getTeacherDailyActivities(TEACHER, "2").execute().body().isEmpty());
        // When a date is given, the stub returns the single matching record instead of the list of
        // activities.
        assertEquals("İki kitap okudu", api.getTeacherDailyActivityDetail(TEACHER, "1", "2026-12-14", "1").execute().body().Ogrenciler.get(0).Aciklama);
        // For a parent, the stub scans the records of that date for the user's OgrenciID and adds
        // the activity name. A day without records gives an empty list.
        assertEquals("İki kitap okudu", api.getParentDailyActivity("parent-token", "2026-12-14").execute().body().get(0).Aciklama);
        assertTrue(api.getParentDailyActivity("parent-token", "2026-12-15").execute().body().isEmpty());
    }

    @Test
    public void schoolHours() throws Exception {
        // Index 1 is the second school hour, the one with DersNo 2.
        DersApiModel second = api.GetClassHour(TEACHER).execute().body().get(1);
        assertEquals(2, second.DersNo);
        assertEquals("09:20", second.BaslangicSaati);
    }

    @Test
    public void homeworkEditAndDelete() throws Exception {
        Homework homework = model(Homework.class, "{'HomeworkId':'502','HomeworkTitle':'Kesirler 2','HomeworkDescription':'Test 5','HomeworkDueDate':'2026-12-30'}");
        // An edit overwrites only the title, description and due date of the homework with the
        // same HomeworkId.
        assertTrue(api.TeacherHomeWorkEdit(TEACHER, "edit", homework).execute().body());
        assertEquals("Kesirler 2", evaluation("502").getAsJsonObject().get("HomeworkTitle").getAsString());

        assertTrue(api.TeacherHomeWorkEdit(TEACHER, "delete", homework).execute().body());
        // Once the homework is deleted, the evaluation endpoint answers JSON null, and a further
        // edit finds nothing and returns false.
        assertTrue(evaluation("502").isJsonNull());
        assertFalse(api.TeacherHomeWorkEdit(TEACHER, "edit", homework).execute().body());
    }

    /**
     * This reads the homework back over plain HTTP. The stub lowercases the path and the query
     * keys, so this URL matches the same route that the app calls.
     */
    private static JsonElement evaluation(String homeworkId) throws Exception {
        URL url = new URL(Constants.API_URL + "/homeworkevaluation?tokenid=" + TEACHER + "&odevid=" + homeworkId);
        return JsonParser.parseString(new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void readMarks() throws Exception {
        // The two announcement endpoints search separate tables, so each id is found only through
        // its own endpoint.
        assertTrue(api.setAnnouncementRead(TEACHER, "31").execute().body());
        assertFalse(api.setAnnouncementRead(TEACHER, "41").execute().body());
        assertTrue(api.setTeacherAnnouncementRead(TEACHER, "41").execute().body());
        assertFalse(api.setTeacherAnnouncementRead(TEACHER, "31").execute().body());
        assertTrue(api.setVeliodevOkundu("parent-token", "501", "S1").execute().body());
        // Marking homework read fails when either the homework or the student is unknown; here the
        // homework is unknown.
        assertFalse(api.setVeliodevOkundu("parent-token", "999", "S1").execute().body());
    }

    @Test
    public void homeworkReplies() throws Exception {
        // The stub stamps the reply with the OgrenciID of the student-token user and with a new id
        // taken from its counter.
        assertTrue(api.addHomeworkReply("student-token", model(AddNewReplyRequestModel.class, "{'OdevID':'501','Aciklama':'Bitirdim'}")).execute().body());
        HomeworkReplyResultModel reply = api.GetHomeworkReplyList(TEACHER, "501").execute().body().get(0);
        assertEquals("S1", reply.OgrenciID);
        assertEquals("Bitirdim", reply.Aciklama);
        assertEquals(1, api.GetHomeworkReplyTeacherList(TEACHER, "501", "S1").execute().body().size());
        // Adding a student id narrows the teacher's list to that student's replies, so another
        // student gets an empty list.
        assertTrue(api.GetHomeworkReplyTeacherList(TEACHER, "501", "S2").execute().body().isEmpty());

        assertEquals(true, api.DeleteHomeworkReply("student-token", reply.OdevYanitID).execute().body());
        // The list is empty only if the data file starts with no replies to this homework, since
        // just the one added reply was deleted.
        assertTrue(api.GetHomeworkReplyList(TEACHER, "501").execute().body().isEmpty());
    }

    @Test
    public void teacherEvaluations() throws Exception {
        assertTrue(api.AddTeacherEvaluation(TEACHER, model(AddEvaluationRequest.class, "{'SinifID':'2','OgrenciID':'S4','Degerlendirme':'Ödevlerini aksatmıyor'}")).execute().body());
        // Class 2 must start with no evaluations for get(0) to be the one just added. Class 1
        // starts with exactly one.
        TeacherEvaluationModel added = api.GetTeacherEvaluationList(TEACHER, "2").execute().body().get(0);
        assertEquals("Ödevlerini aksatmıyor", added.Degerlendirme);
        assertEquals(1, api.GetTeacherEvaluationList(TEACHER, "1").execute().body().size());

        assertTrue(api.DeleteTeacherEvaluation(TEACHER, added.DegerlendirmeID).execute().body());
        assertTrue(api.GetTeacherEvaluationList(TEACHER, "2").execute().body().isEmpty());
    }

    @Test
    public void sendsTheAppsUserAgent() throws Exception {
        api.GetClassHour(TEACHER).execute();
        // The stub stores only the header of the latest request, so it is read straight after this
        // call. The app sends that header as a JSON object.
        JsonObject userAgent = JsonParser.parseString(SchoolApiStub.lastUserAgent).getAsJsonObject();
        assertEquals("ANDROID", userAgent.get("platform").getAsString());
        assertEquals(129, userAgent.get("versionCode").getAsInt());
    }
}
