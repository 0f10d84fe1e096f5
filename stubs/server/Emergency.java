// Stand-in for the app's server: emergency plans area (list by state, audit) and the plans' documents.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Plans from /server/emergency.json: {plans:[{id,title,ckName,status "1" pending/"2" passed/"3" rejected,submitTime,
 * auditorName,auditTime,rejectReason,link}], documents:{link: text}}; each document is put in the media store.
 */
public class Emergency {

    public final List<JsonObject> plans = new ArrayList<>();

    public Emergency(StubServer s) {
        JsonObject seed = StubServer.seed("emergency");
        for (JsonElement e : seed.getAsJsonArray("plans")) plans.add(e.getAsJsonObject());
        for (Map.Entry<String, JsonElement> d : seed.getAsJsonObject("documents").entrySet()) {
            s.files.put(d.getKey(), d.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        s.route("GET", "/mall4cloud_catering/e/emergency", this::list);
        s.route("PUT", "/mall4cloud_catering/e/emergency/audit", this::audit);
    }

    public JsonObject plan(long id) {
        for (JsonObject p : plans) {
            if (p.get("id").getAsLong() == id) return p;
        }
        return null;
    }

    /** The plans of one state, newest submitted first. */
    private Object list(Request r) {
        String status = r.param("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : plans) {
            if (status == null || status.equals(p.get("status").getAsString())) rows.add(p);
        }
        rows.sort((a, b) -> b.get("submitTime").getAsString().compareTo(a.get("submitTime").getAsString()));
        return StubServer.page(rows, r);
    }

    /** Passes (result true) or rejects a pending plan; the auditor is the logged-in user. */
    private Object audit(Request r) {
        JsonObject p = plan(Long.parseLong(r.need("id")));
        if (p == null) throw new StubServer.Fail("A00005", "应急处置方案不存在");
        if (!"1".equals(p.get("status").getAsString())) throw new StubServer.Fail("A00006", "该方案已审核");
        p.addProperty("status", Boolean.parseBoolean(r.need("result")) ? "2" : "3");
        p.addProperty("rejectReason", r.param("rejectReason"));
        p.addProperty("auditorName", r.user.getAsJsonObject("userInfo").get("nickName").getAsString());
        p.addProperty("auditTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return null;
    }
}
