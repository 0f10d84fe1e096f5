// Stand-in for the app's server: public notices (通报) — page with filters, detail, void, the surveys to link, create.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Notices from /server/notices.json: {id, businessRelation (csv of survey ids), notificationObject (a canteen's ckId),
 * displayPeriodStart/End (seeded as "start"/"end": days from today), notificationContent, attachmentPath (JSON text),
 * createdOn (seeded as "created"), updatedBy, voided}; the surveys sent out (the Satisfaction area's) are what a notice
 * can be about. A notice's status follows its display period: 1 not yet shown, 2 shown, 3 shown and over, 4 voided.
 * Its documents go into the media store (a ".zip" one packed as a zip of its text).
 */
public class Notices {

    private static final String BASE = "/mall4cloud_catering/e/notifications";

    public final List<JsonObject> notices = new ArrayList<>();
    private final StubServer server;
    private long nextId = 1;

    public Notices(StubServer s) {
        server = s;
        JsonObject seed = StubServer.seed("notices");
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            n.addProperty("displayPeriodStart", day(n.remove("start").getAsLong()));
            n.addProperty("displayPeriodEnd", day(n.remove("end").getAsLong()));
            n.addProperty("createdOn", day(n.remove("created").getAsLong()) + " 09:00:00");
            notices.add(n);
            nextId = Math.max(nextId, n.get("id").getAsLong() + 1);
        }
        for (Map.Entry<String, JsonElement> d : seed.getAsJsonObject("documents").entrySet()) {
            byte[] text = d.getValue().getAsString().getBytes(StandardCharsets.UTF_8);
            s.files.put(d.getKey(), d.getKey().endsWith(".zip") ? zip(text) : text);
        }
        s.route("GET", BASE + "/page", this::page);
        s.route("GET", BASE + "/{id}", r -> view(notice(r)));
        s.route("DELETE", BASE + "/{id}", this::invalidate);
        s.route("GET", "/mall4cloud_catering/e/information/survey/getSurveyDown", r -> server.area(Satisfaction.class).issued());
        s.route("POST", BASE, this::add);
    }

    private static String day(long fromToday) {
        return LocalDate.now().plusDays(fromToday).toString();
    }

    private static byte[] zip(byte[] text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("content.txt"));
            z.write(text);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public JsonObject notice(long id) {
        for (JsonObject n : notices) {
            if (n.get("id").getAsLong() == id) return n;
        }
        return null;
    }

    private JsonObject notice(Request r) {
        JsonObject n = notice(Long.parseLong(r.need("id")));
        if (n == null) throw new StubServer.Fail("A00005", "通报不存在");
        return n;
    }

    private static int status(JsonObject n) {
        String today = day(0);
        if (n.has("voided") && n.get("voided").getAsBoolean()) return 4;
        if (today.compareTo(n.get("displayPeriodStart").getAsString()) < 0) return 1;
        return today.compareTo(n.get("displayPeriodEnd").getAsString()) <= 0 ? 2 : 3;
    }

    private String surveyName(String id) {
        JsonObject survey = server.area(Satisfaction.class).survey(Long.parseLong(id));
        return survey == null ? null : survey.get("name").getAsString();
    }

    /** A notice as NoticeListModel reads it: its status, its canteen's and its surveys' names. */
    private JsonObject view(JsonObject n) {
        JsonObject v = n.deepCopy();
        v.remove("voided");
        v.addProperty("status", status(n));
        v.addProperty("notificationObjectName", server.area(Canteens.class).name(n.get("notificationObject").getAsLong()));
        JsonArray names = new JsonArray();
        for (String id : n.get("businessRelation").getAsString().split(",")) names.add(surveyName(id));
        v.add("businessRelationNameList", names);
        return v;
    }

    /** Newest first; filters ckId, status, surveyId, and startTime–endTime (display periods that overlap it). */
    private Object page(Request r) {
        String ckId = r.param("ckId"), status = r.param("status"), surveyId = r.param("surveyId");
        String from = r.param("startTime"), to = r.param("endTime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : notices) {
            JsonObject v = view(n);
            if (ckId != null && !ckId.equals(n.get("notificationObject").getAsString())) continue;
            if (status != null && !status.equals(v.get("status").getAsString())) continue;
            if (surveyId != null && !Arrays.asList(n.get("businessRelation").getAsString().split(",")).contains(surveyId)) continue;
            if (from != null && n.get("displayPeriodEnd").getAsString().compareTo(from) < 0) continue;
            if (to != null && n.get("displayPeriodStart").getAsString().compareTo(to) > 0) continue;
            rows.add(v);
        }
        rows.sort((a, b) -> b.get("createdOn").getAsString().compareTo(a.get("createdOn").getAsString()));
        return StubServer.page(rows, r);
    }

    /** Voids (作废) a notice; a voided one stays listed with status 4. */
    private Object invalidate(Request r) {
        JsonObject n = notice(r);
        if (status(n) == 4) throw new StubServer.Fail("A00006", "该通报已作废");
        n.addProperty("voided", true);
        return null;
    }

    /** A notice about one or more surveys to one canteen, by the logged-in user. */
    private Object add(Request r) {
        String relation = r.need("businessRelation");
        for (String id : relation.split(",")) {
            if (surveyName(id) == null) throw new StubServer.Fail("A00002", "业务不存在");
        }
        long ckId = Long.parseLong(r.need("notificationObject"));
        if (server.area(Canteens.class).name(ckId) == null) throw new StubServer.Fail("A00002", "通报对象不存在");
        String start = r.need("displayPeriodStart"), end = r.need("displayPeriodEnd");
        if (start.compareTo(end) > 0) throw new StubServer.Fail("A00002", "公示期开始时间不能大于结束时间");
        JsonObject n = new JsonObject();
        n.addProperty("id", nextId++);
        n.addProperty("business", r.intParam("business", 1));
        n.addProperty("businessRelation", relation);
        n.addProperty("notificationObject", ckId);
        n.addProperty("displayPeriodStart", start);
        n.addProperty("displayPeriodEnd", end);
        n.addProperty("notificationContent", r.need("notificationContent"));
        n.addProperty("attachmentPath", r.param("attachmentPath") == null ? "[]" : r.param("attachmentPath"));
        n.addProperty("createdOn", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        n.addProperty("updatedBy", r.user.getAsJsonObject("userInfo").get("nickName").getAsString());
        notices.add(n);
        return null;
    }
}
