// Stand-in for the app's server: the education bureau's announcements (list, publish, remove).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Announcements from /server/announcements.json, newest first; fields as AnnouncementListModel names them. */
public class Announcements {

    private static final String BASE = "/mall4cloud_catering/e/common/pc/message/";

    public final List<JsonObject> rows = new ArrayList<>();
    private long nextId = 1;

    public Announcements(StubServer s) {
        for (JsonElement e : StubServer.seed("announcements").getAsJsonArray("announcements")) {
            rows.add(e.getAsJsonObject());
            nextId = Math.max(nextId, e.getAsJsonObject().get("messageId").getAsLong() + 1);
        }
        s.route("GET", BASE + "page", r -> StubServer.page(rows, r));
        s.route("DELETE", BASE + "remove/{id}", this::remove);
        s.route("POST", BASE + "send", this::send);
    }

    private Object remove(Request r) {
        String id = r.need("id");
        if (!rows.removeIf(a -> a.get("messageId").getAsString().equals(id))) {
            throw new StubServer.Fail("A00005", "公告不存在或已删除");
        }
        return null;
    }

    /** Publishes an announcement as the logged-in user, at the top of the list. */
    private Object send(Request r) {
        JsonObject a = new JsonObject();
        a.addProperty("messageId", nextId++);
        a.addProperty("title", r.need("title"));
        a.addProperty("content", r.need("content"));
        a.addProperty("messageType", r.intParam("messageType", 1));
        a.addProperty("createdOn", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        a.addProperty("updatedBy", r.user.getAsJsonObject("userInfo").get("nickName").getAsString());
        rows.add(0, a);
        return null;
    }
}
