// Stand-in for the app's server: the message centre (each user's messages with read state, business reminders).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Messages per user from /server/messages.json: {userName: [{messageId, title, content, messageType, isRead,
 * createdOn, updatedBy, reservedObject{codeType, codeTypeName}}]}, newest first. messageType 99 is a business
 * reminder, whose codeType names the work it asks for. A list asked for type 0 (no type chosen) holds every type;
 * reading, deleting and the detail find the message by its id among the user's own.
 */
public class Messages {

    private static final String COMMON = "/mall4cloud_catering/e/common/pc/message";
    private static final String EDU = "/mall4cloud_catering/e/edu/information/message";

    public final Map<String, List<JsonObject>> byUser = new HashMap<>();
    private long lastId;

    public Messages(StubServer s) {
        for (Map.Entry<String, JsonElement> e : StubServer.seed("messages").entrySet()) {
            for (JsonElement m : e.getValue().getAsJsonArray()) add(e.getKey(), m.getAsJsonObject());
        }
        s.route("GET", COMMON + "/sendToMyMessagePage", this::page);
        s.route("POST", COMMON + "/batchRead", this::batchRead);
        s.route("GET", EDU + "/systemMessage/detail", this::detail);
        s.route("GET", EDU + "/read", r -> {
            find(r).addProperty("isRead", 1);
            return null;
        });
        s.route("GET", EDU + "/getUnreadCount", this::unread);
        s.route("DELETE", EDU + "/deleteMessage", r -> {
            mine(r).remove(find(r));
            return null;
        });
    }

    /** Puts a message in the user's list (a new id when it has none), unread unless it says otherwise. */
    public JsonObject add(String userName, JsonObject m) {
        if (!m.has("messageId")) m.addProperty("messageId", lastId + 1);
        if (!m.has("isRead")) m.addProperty("isRead", 0);
        lastId = Math.max(lastId, m.get("messageId").getAsLong());
        List<JsonObject> list = byUser.computeIfAbsent(userName, k -> new ArrayList<>());
        list.add(m);
        list.sort(Comparator.comparing((JsonObject o) -> o.get("createdOn").getAsString()).reversed());
        return m;
    }

    private List<JsonObject> mine(Request r) {
        return byUser.computeIfAbsent(r.user.get("userName").getAsString(), k -> new ArrayList<>());
    }

    private JsonObject find(Request r) {
        String id = r.need("messageId");
        for (JsonObject m : mine(r)) {
            if (m.get("messageId").getAsString().equals(id)) return m;
        }
        throw new StubServer.Fail("A00005", "消息不存在");
    }

    private Object page(Request r) {
        int type = r.intParam("messageType", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : mine(r)) {
            if (type == 0 || m.get("messageType").getAsInt() == type) rows.add(m);
        }
        return StubServer.page(rows, r);
    }

    private Object batchRead(Request r) {
        if (r.body == null || !r.body.isJsonArray()) throw new StubServer.Fail("A00002", "消息id不能为空");
        for (JsonElement id : r.body.getAsJsonArray()) {
            for (JsonObject m : mine(r)) {
                if (m.get("messageId").getAsString().equals(id.getAsString())) m.addProperty("isRead", 1);
            }
        }
        return null;
    }

    private Object detail(Request r) {
        JsonObject m = find(r), d = new JsonObject();
        d.add("id", m.get("messageId"));
        d.add("title", m.get("title"));
        d.add("content", m.get("content"));
        d.add("createdOn", m.get("createdOn"));
        d.add("nickName", m.get("updatedBy"));
        d.add("if_read", m.get("isRead"));
        return d;
    }

    private Object unread(Request r) {
        int n = 0;
        for (JsonObject m : mine(r)) n += m.get("isRead").getAsInt() == 0 ? 1 : 0;
        JsonObject count = new JsonObject();
        count.addProperty("rightCount", n);
        return count;
    }
}
