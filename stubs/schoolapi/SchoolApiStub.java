/*
 * Stand-in for the school's web API, which can't be had here: a small HTTP server (JDK HttpServer + Gson)
 * answering the paths the app calls, computed from school-api.json beside this file and from what was
 * posted. An unknown token answers the body null; /api/homeworkoperation takes the operations edit and
 * delete. Tests start it in-process; alone:
 *   mvn -q test-compile exec:java -Dexec.mainClass=schoolapi.SchoolApiStub -Dexec.classpathScope=test
 */
package schoolapi;

import com.garvotec.edumobil.types.Constants;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the JSON tables once in start() and keeps them as shared static state, which is why handle
 * is synchronized. Every POST changes only these in-memory tables; this code never writes them
 * back to the file. Each request looks up its user by the tokenid query value in the users table.
 * It then switches on the method plus the lower-cased path. Query keys are lower-cased too, so
 * names match whatever their case. Row lookups compare field values as strings, so a missing field
 * matches only a null value. With a known token, an unlisted route gets status 404 and a null
 * body. With an unknown token, the route is never checked, so the answer is 200 with a null body.
 */
public class SchoolApiStub {

    /** The API's homework statuses, in the order of the ordinals it sends. */
    private static final List<String> STATUSES = Arrays.asList("NotEvaluated", "Done", "Incomplete", "NotDone");
    private static HttpServer server;
    private static JsonObject data;
    private static int nextId = 1000;
    /** The User-Agent header of the last request. */
    public static String lastUserAgent;

    /** Starts the server at Constants.BASE_URL with the data file's content, once for the whole process. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/schoolapi/school-api.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            URI base = URI.create(Constants.BASE_URL);
            server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
            server.createContext("/", SchoolApiStub::handle);
            server.start();
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("School API stand-in at " + Constants.API_URL);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0].toLowerCase(), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        lastUserAgent = exchange.getRequestHeaders().getFirst("User-Agent");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement user = data.getAsJsonObject("users").get(String.valueOf(query.get("tokenid")));
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().toLowerCase();
        int status = 200;
        JsonElement answer = JsonNull.INSTANCE;
        try {
            if (user != null) {
                answer = answer(route, query, user.getAsJsonObject(), body.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(body));
            }
        } catch (IllegalArgumentException e) {
            status = 404;
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonElement answer(String route, Map<String, String> q, JsonObject user, JsonElement body) {
        switch (route) {
            case "GET /api/studentlist":
                return rows("students", "SinifID", q.get("sinifid"));
            case "GET /api/studentclasscourse":
                JsonArray student = rows("students", "OgrenciID", str(user, "OgrenciID"));
                return student.isEmpty() ? new JsonArray() : withStudentCount(rows("courses", "SinifID", str(student.get(0), "SinifID")));
            case "GET /api/teacherclasscourse":
                return withStudentCount(rows("courses", "OgretmenID", str(user, "OgretmenID")));
            case "GET /api/question":
                return rows("questions", "OgrenciID", str(user, "OgrenciID"), "SubeVerilenDersID", q.get("subedersid"));
            case "GET /api/homeworkevaluation":
                return homeworkEvaluation(q.get("odevid"));
            case "POST /api/homeworkevaluation":
                JsonObject posted = body.getAsJsonObject();
                for (JsonElement row : posted.getAsJsonArray("ClassHomeworkList")) {
                    JsonObject evaluation = new JsonObject();
                    evaluation.addProperty("HomeworkId", str(posted, "HomeworkId"));
                    evaluation.addProperty("StudentID", str(row, "StudentID"));
                    evaluation.addProperty("HomeworkEvaluationStatus", STATUSES.indexOf(str(row, "HomeworkEvaluationStatus")));
                    evaluation.add("HomeworkEvaluationDescription", row.getAsJsonObject().get("HomeworkEvaluationDescription"));
                    remove("evaluations", "HomeworkId", str(posted, "HomeworkId"), "StudentID", str(row, "StudentID"));
                    data.getAsJsonArray("evaluations").add(evaluation);
                }
                return bool(true);
            case "POST /api/messagereply":
                JsonArray message = rows("messages", "MesajID", str(body, "MesajID"));
                for (JsonElement found : message) {
                    found.getAsJsonObject().getAsJsonArray("Yanitlar").add(body);
                }
                return bool(!message.isEmpty());
            case "POST /api/teacherdailyactivity":
                JsonObject record = new JsonObject();
                record.addProperty("SinifID", q.get("sinifid"));
                record.addProperty("Tarih", q.get("tarih"));
                record.addProperty("EtkinlikID", q.get("etkinlikid"));
                remove("activityRecords", "SinifID", q.get("sinifid"), "Tarih", q.get("tarih"), "EtkinlikID", q.get("etkinlikid"));
                record.add("Ogrenciler", body);
                data.getAsJsonArray("activityRecords").add(record);
                return bool(true);
            case "GET /api/teacherdailyactivity":
                if (q.containsKey("tarih")) {
                    JsonArray detail = rows("activityRecords", "SinifID", q.get("sinifid"), "Tarih", q.get("tarih"), "EtkinlikID", q.get("etkinlikid"));
                    return detail.isEmpty() ? JsonNull.INSTANCE : detail.get(0);
                }
                JsonArray classActivities = new JsonArray();
                for (JsonElement activity : data.getAsJsonArray("activities")) {
                    if (!rows("activityRecords", "SinifID", q.get("sinifid"), "EtkinlikID", str(activity, "EtkinlikID")).isEmpty()) {
                        classActivities.add(activity);
                    }
                }
                return classActivities;
            case "GET /api/parentdailyactivity":
                JsonArray childActivities = new JsonArray();
                for (JsonElement day : rows("activityRecords", "Tarih", q.get("tarih"))) {
                    for (JsonElement child : day.getAsJsonObject().getAsJsonArray("Ogrenciler")) {
                        if (String.valueOf(str(child, "OgrenciID")).equals(str(user, "OgrenciID"))) {
                            JsonObject shown = new JsonObject();
                            shown.addProperty("EtkinlikAdi", str(rows("activities", "EtkinlikID", str(day, "EtkinlikID")).get(0), "EtkinlikAdi"));
                            shown.addProperty("Aciklama", str(child, "Aciklama"));
                            childActivities.add(shown);
                        }
                    }
                }
                return childActivities;
            case "GET /api/schoolhours":
                return data.get("hours");
            case "POST /api/homeworkoperation":
                JsonArray homework = rows("homework", "HomeworkId", str(body, "HomeworkId"));
                if (homework.isEmpty()) {
                    return bool(false);
                } else if ("delete".equals(q.get("operation"))) {
                    return bool(remove("homework", "HomeworkId", str(body, "HomeworkId")));
                } else if ("edit".equals(q.get("operation"))) {
                    for (String field : Arrays.asList("HomeworkTitle", "HomeworkDescription", "HomeworkDueDate")) {
                        homework.get(0).getAsJsonObject().add(field, body.getAsJsonObject().get(field));
                    }
                    return bool(true);
                }
                return bool(false);
            case "POST /api/announcement/post":
                return markRead(rows("announcements", "DuyuruID", q.get("duyuruid")));
            case "POST /api/teacherannouncement/post":
                return markRead(rows("teacherAnnouncements", "DuyuruID", q.get("duyuruid")));
            case "POST /api/homework/post":
                if (rows("homework", "HomeworkId", q.get("odevid")).isEmpty() || rows("students", "OgrenciID", q.get("ogrenciid")).isEmpty()) {
                    return bool(false);
                }
                JsonObject read = new JsonObject();
                read.addProperty("HomeworkId", q.get("odevid"));
                read.addProperty("OgrenciID", q.get("ogrenciid"));
                data.getAsJsonArray("homeworkReads").add(read);
                return bool(true);
            case "POST /api/homeworkstudentreply":
                if (q.containsKey("odevyanitid")) {
                    return bool(remove("replies", "OdevYanitID", q.get("odevyanitid")));
                }
                body.getAsJsonObject().addProperty("OgrenciID", str(user, "OgrenciID"));
                return add("replies", "OdevYanitID", body);
            case "GET /api/homeworkstudentreply":
                return q.containsKey("ogrenciid") ? rows("replies", "OdevID", q.get("odevid"), "OgrenciID", q.get("ogrenciid")) : rows("replies", "OdevID", q.get("odevid"));
            case "GET /api/teacherevaluation":
                return rows("teacherEvaluations", "SinifID", q.get("sinifid"));
            case "POST /api/teacherevaluation":
                if (q.containsKey("degerlendirmeid")) {
                    return bool(remove("teacherEvaluations", "DegerlendirmeID", q.get("degerlendirmeid")));
                }
                return add("teacherEvaluations", "DegerlendirmeID", body);
            default:
                throw new IllegalArgumentException(route);
        }
    }

    /** A homework with one row a student of its class, each with its saved evaluation or none. */
    private static JsonElement homeworkEvaluation(String homeworkId) {
        JsonArray found = rows("homework", "HomeworkId", homeworkId);
        if (found.isEmpty()) {
            return JsonNull.INSTANCE;
        }
        JsonObject homework = found.get(0).deepCopy().getAsJsonObject();
        JsonArray list = new JsonArray();
        String classId = str(rows("courses", "SubeVerilenDersID", str(homework, "SubeVerilenDersID")).get(0), "SinifID");
        for (JsonElement student : rows("students", "SinifID", classId)) {
            JsonArray saved = rows("evaluations", "HomeworkId", homeworkId, "StudentID", str(student, "OgrenciID"));
            JsonObject row = new JsonObject();
            row.addProperty("StudentID", str(student, "OgrenciID"));
            row.addProperty("StudentName", str(student, "OgrenciAdiSoyadi"));
            row.addProperty("StudentNo", str(student, "OgrenciNo"));
            row.addProperty("HomeworkEvaluationDescription", saved.isEmpty() ? "" : str(saved.get(0), "HomeworkEvaluationDescription"));
            row.addProperty("HomeworkEvaluationStatus", saved.isEmpty() ? 0 : saved.get(0).getAsJsonObject().get("HomeworkEvaluationStatus").getAsInt());
            list.add(row);
        }
        homework.add("ClassHomeworkList", list);
        return homework;
    }

    /** The class courses, each with the number of students in its class. */
    private static JsonArray withStudentCount(JsonArray courses) {
        for (JsonElement course : courses) {
            course.getAsJsonObject().addProperty("StudentCount", String.valueOf(rows("students", "SinifID", str(course, "SinifID")).size()));
        }
        return courses;
    }

    /** Adds a posted row to a table under a new id. */
    private static JsonElement add(String table, String idField, JsonElement row) {
        row.getAsJsonObject().addProperty(idField, String.valueOf(nextId++));
        data.getAsJsonArray(table).add(row);
        return bool(true);
    }

    /** Marks the announcements read; true when there was one. */
    private static JsonElement markRead(JsonArray announcements) {
        for (JsonElement announcement : announcements) {
            announcement.getAsJsonObject().addProperty("Okundu", true);
        }
        return bool(!announcements.isEmpty());
    }

    /** The rows of a table whose fields equal the given values (field, value, field, value...). */
    private static JsonArray rows(String table, String... fieldsAndValues) {
        JsonArray result = new JsonArray();
        for (JsonElement row : data.getAsJsonArray(table)) {
            boolean matches = true;
            for (int i = 0; i < fieldsAndValues.length; i += 2) {
                matches &= String.valueOf(fieldsAndValues[i + 1]).equals(str(row, fieldsAndValues[i]));
            }
            if (matches) {
                result.add(row);
            }
        }
        return result;
    }

    /** Removes the rows that rows() would give; true when there was one. */
    private static boolean remove(String table, String... fieldsAndValues) {
        JsonArray matching = rows(table, fieldsAndValues);
        for (JsonElement row : matching) {
            data.getAsJsonArray(table).remove(row);
        }
        return !matching.isEmpty();
    }

    private static String str(JsonElement row, String field) {
        JsonElement value = row.getAsJsonObject().get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonElement bool(boolean value) {
        return new JsonPrimitive(value);
    }
}
