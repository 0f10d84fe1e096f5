// Stand-in for the app's server: canteen entry applications and information-change applications.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Seed /server/enter.json: shops {shopId, basic-information fields, createTime, status 0 pending / 1 passed / -1
 * rejected, company{business-information fields}} and changes {auditId, shopId, ckName, bizType 1 basic / 2 business,
 * createdOn, status 1 pending / 2 passed / 3 rejected, changeContent}. A passed change is applied to its shop.
 */
public class Enter {

    public final List<JsonObject> shops = new ArrayList<>();
    public final List<JsonObject> changes = new ArrayList<>();

    public Enter(StubServer s) {
        JsonObject seed = StubServer.seed("enter");
        for (JsonElement e : seed.getAsJsonArray("shops")) shops.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("changes")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("changeContent", c.get("changeContent").toString()); // the server sends it as JSON text
            changes.add(c);
        }
        s.route("GET", "/mall4cloud_admin/e/shop_auditing/page", this::entryPage);
        s.route("GET", "/mall4cloud_admin/e/catering/info", r -> basic(shop(r.need("shopId"))));
        s.route("GET", "/mall4cloud_admin/e/shop_company", this::company);
        s.route("PUT", "/mall4cloud_admin/e/shop_auditing/audit", this::audit);
        s.route("GET", "/mall4cloud_admin/e/info_change_audit/page", this::changePage);
        s.route("GET", "/mall4cloud_admin/e/info_change_audit/info/{auditId}", r -> change(r.need("auditId")));
        s.route("POST", "/mall4cloud_admin/e/info_change_audit/review", this::review);
    }

    public JsonObject shop(String shopId) {
        for (JsonObject o : shops) if (o.get("shopId").getAsString().equals(shopId)) return o;
        throw new StubServer.Fail("A00005", "店铺不存在");
    }

    public JsonObject change(String auditId) {
        for (JsonObject o : changes) if (o.get("auditId").getAsString().equals(auditId)) return o;
        throw new StubServer.Fail("A00005", "变更申请不存在");
    }

    /** The shop's basic information: the record without its company. */
    private static JsonObject basic(JsonObject shop) {
        JsonObject b = shop.deepCopy();
        b.remove("company");
        return b;
    }

    private Object entryPage(Request r) {
        String status = r.param("status"), name = r.param("shopName");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : shops) {
            if (status != null && !o.get("status").getAsString().equals(status)) continue;
            if (name != null && !o.get("shopName").getAsString().contains(name)) continue;
            rows.add(basic(o));
        }
        return StubServer.page(rows, r);
    }

    /** The company as it stands for the application in the given audit status; none when the status differs. */
    private Object company(Request r) {
        JsonObject shop = shop(r.need("shopId"));
        String status = r.param("status");
        return status == null || shop.get("status").getAsString().equals(status) ? shop.get("company") : null;
    }

    private Object audit(Request r) {
        JsonObject shop = shop(r.need("shopId"));
        if (shop.get("status").getAsInt() != 0) throw new StubServer.Fail("A00013", "该申请已审核");
        int status = Integer.parseInt(r.need("status"));
        if (status == 1) {
            shop.addProperty("shopType", r.intParam("shopType", 1));
            shop.addProperty("contractStartTime", r.need("contractStartTime"));
            shop.addProperty("contractEndTime", r.need("contractEndTime"));
        } else if (status == -1) {
            shop.addProperty("remarks", r.param("remarks"));
        } else {
            throw new StubServer.Fail("A00002", "审核状态错误");
        }
        shop.addProperty("status", status);
        return null;
    }

    private Object changePage(Request r) {
        String name = r.param("ckName");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : changes) {
            if (name == null || o.get("ckName").getAsString().contains(name)) rows.add(o);
        }
        return StubServer.page(rows, r);
    }

    private Object review(Request r) {
        JsonObject c = change(r.need("auditId"));
        if (c.get("status").getAsInt() != 1) throw new StubServer.Fail("A00013", "该申请已审核");
        int status = Integer.parseInt(r.need("status"));
        if (status == 3) {
            c.addProperty("rejectReason", r.need("rejectReason"));
        } else if (status == 2) {
            JsonObject shop = shop(c.get("shopId").getAsString());
            JsonObject target = c.get("bizType").getAsInt() == 1 ? shop : shop.getAsJsonObject("company");
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(c.get("changeContent").getAsString()).getAsJsonObject().entrySet()) {
                target.add(e.getKey(), e.getValue());
            }
        } else {
            throw new StubServer.Fail("A00002", "审核状态错误");
        }
        c.addProperty("status", status);
        return null;
    }
}
