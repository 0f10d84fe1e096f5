// Stand-in for the app's server: monitoring points (list, detail, create, edit, delete, enable/disable).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Points from /server/deploymentPoints.json, newest first; the fields are DeploymentPointListModel's. */
public class DeploymentPoints {

    private static final String BASE = "/mall4cloud_catering/e/processEnviron/Point";
    /** What a create or an edit sets; a field the app leaves out (an empty bound) is cleared. */
    private static final String[] FIELDS = {"name", "description", "environItem", "temperatureLimit", "temperatureMin",
            "temperatureMax", "humidityLimit", "humidityMin", "humidityMax", "pmLimit", "pmMax"};

    public final List<JsonObject> points = new ArrayList<>();

    public DeploymentPoints(StubServer s) {
        for (JsonElement e : StubServer.seed("deploymentPoints").getAsJsonArray("points")) points.add(e.getAsJsonObject());
        s.route("GET", BASE + "/page", r -> StubServer.page(points, r));
        s.route("GET", BASE + "/detail", r -> point(r.need("id")));
        s.route("POST", BASE, this::create);
        s.route("PUT", BASE, r -> fill(point(r.need("id")), r));
        s.route("DELETE", BASE, r -> {
            points.remove(point(r.need("id")));
            return null;
        });
        s.route("PUT", BASE + "/status", this::status);
    }

    private JsonObject point(String id) {
        for (JsonObject p : points) {
            if (p.get("id").getAsString().equals(id)) return p;
        }
        throw new StubServer.Fail("A00005", "布控点不存在");
    }

    private Object create(Request r) {
        long id = 0;
        for (JsonObject p : points) id = Math.max(id, p.get("id").getAsLong());
        JsonObject p = new JsonObject();
        p.addProperty("id", id + 1);
        p.addProperty("status", 1);
        fill(p, r);
        points.add(0, p);
        return null;
    }

    private Object fill(JsonObject p, Request r) {
        r.need("name");
        int items = r.intParam("environItem", 0);
        if (items < 1 || items > 7) throw new StubServer.Fail("A00002", "请选择监测指标");
        for (String f : FIELDS) {
            JsonElement v = r.bodyObject().get(f);
            if (v == null) p.remove(f);
            else p.add(f, v);
        }
        return null;
    }

    private Object status(Request r) {
        String status = r.need("status");
        if (!status.equals("0") && !status.equals("1")) throw new StubServer.Fail("A00002", "状态不正确");
        point(r.need("id")).addProperty("status", Integer.parseInt(status));
        return null;
    }
}
