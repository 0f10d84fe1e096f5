// Stand-in for the app's server: camera behaviour warnings (page, types, notify the operator, handled, one warning).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Warnings from /server/warnings.json: WarningNotificationListModel's fields, seeded with "day" (days from today),
 * "time" and, once handled (status 2; 1 is pending), "handled" (the time of that day); each snapshot is the seed's
 * placeholder image, put in the media store under /camera/warning/ID.png.
 */
public class Warnings {

    private static final String BASE = "/mall4cloud_catering/e/mealproviding/cameraWarning";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public final List<JsonObject> types = new ArrayList<>();
    public final List<JsonObject> warnings = new ArrayList<>();
    /** The messages sent to canteen operators: {warningId, ckId, ckName, content, sentBy, sentOn}. */
    public final List<JsonObject> messages = new ArrayList<>();

    public Warnings(StubServer s) {
        JsonObject seed = StubServer.seed("warnings");
        for (JsonElement e : seed.getAsJsonArray("types")) types.add(e.getAsJsonObject());
        byte[] snapshot = Base64.getDecoder().decode(seed.get("snapshot").getAsString());
        for (JsonElement e : seed.getAsJsonArray("warnings")) {
            JsonObject w = e.getAsJsonObject();
            String day = LocalDate.now().plusDays(w.remove("day").getAsLong()) + " ";
            w.addProperty("notificationTime", day + w.remove("time").getAsString());
            w.add("createdOn", w.get("notificationTime"));
            if (w.has("handled")) w.addProperty("updatedOn", day + w.remove("handled").getAsString());
            for (JsonObject t : types) {
                if (t.get("value").equals(w.get("warningType"))) w.add("warningTypeName", t.get("desc"));
            }
            w.addProperty("snapshotImage", "/camera/warning/" + w.get("id") + ".png");
            s.files.put(w.get("snapshotImage").getAsString(), snapshot);
            warnings.add(w);
        }
        s.route("GET", BASE + "/page", this::page);
        s.route("GET", BASE + "/getWarningType", r -> types);
        s.route("GET", BASE + "/sendMessage", this::sendMessage);
        s.route("PUT", BASE + "/changeCameraWarningStatus", this::changeStatus);
        s.route("POST", "/mall4cloud_catering/c/management/cameraWarning/getCameraWarningInfo", r -> warning(r.need("cameraWarningId")));
    }

    public JsonObject warning(String id) {
        for (JsonObject w : warnings) {
            if (w.get("id").getAsString().equals(id)) return w;
        }
        throw new StubServer.Fail("A00005", "预警不存在");
    }

    /** Newest first, by type, status, content keyword and a notification time range ("yyyy-MM-dd HH:mm:ss" bounds). */
    private Object page(Request r) {
        String type = r.param("warningType"), status = r.param("status"), keyword = r.param("warningContent");
        String start = r.param("notificationTimeStart"), end = r.param("notificationTimeEnd");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : warnings) {
            String time = w.get("notificationTime").getAsString();
            if ((type == null || type.equals(w.get("warningType").getAsString()))
                    && (status == null || status.equals(w.get("status").getAsString()))
                    && (keyword == null || w.get("warningContent").getAsString().contains(keyword))
                    && (start == null || time.compareTo(start) >= 0) && (end == null || time.compareTo(end) <= 0)) {
                rows.add(w);
            }
        }
        rows.sort((a, b) -> b.get("notificationTime").getAsString().compareTo(a.get("notificationTime").getAsString()));
        return StubServer.page(rows, r);
    }

    /** Tells the canteen's operator about the warning. */
    private Object sendMessage(Request r) {
        JsonObject w = warning(r.need("id")), m = new JsonObject();
        m.add("warningId", w.get("id"));
        m.add("ckId", w.get("ckId"));
        m.add("ckName", w.get("ckName"));
        m.addProperty("content", w.get("warningTypeName").getAsString() + "-" + w.get("warningContent").getAsString());
        m.add("sentBy", r.user.getAsJsonObject("userInfo").get("nickName"));
        m.addProperty("sentOn", LocalDateTime.now().format(TIME));
        messages.add(m);
        return null;
    }

    /** Marks a pending warning handled (the only status the app sets) by the name the app sends. */
    private Object changeStatus(Request r) {
        JsonObject w = warning(r.need("cameraWarningId"));
        if (!"2".equals(r.need("status"))) throw new StubServer.Fail("A00002", "状态不正确");
        if (w.get("status").getAsInt() == 2) throw new StubServer.Fail("A00006", "该预警已处理");
        w.addProperty("status", 2);
        w.addProperty("updatedBy", r.need("updatedBy"));
        w.addProperty("updatedOn", LocalDateTime.now().format(TIME));
        return null;
    }
}
