// Stand-in for the app's server: food sample retention and the online meal types.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Samples from /server/samples.json, newest first, held with the detail model's field names (mealDate seeded as "day":
 * days from today) and their warnings {id, warningType, dealStatus 0 open/1 handled, remark, dealByName, dealTime,
 * warningVoucher}. sampleStatus: 0 kept, 1 destroyed, 2 voided, 3 not kept; destroyStatus 0 once destroyed.
 * The list's status filter (sampleStatusQuery) and warning filter (warningType) are the positions of the app's pickers.
 */
public class Samples {

    private static final String BASE = "/mall4cloud_catering/e/app/dishsample/";
    private static final String[] STATUS = {"已留样", "已销毁", "已作废", "未留样"};
    /** sampleStatus by the status picker's position 1, 2, 3, 5 (4 and 6 filter by the warnings' handling). */
    private static final int[] STATUS_QUERY = {-1, 3, 0, 1, -1, 2};

    public final List<JsonObject> samples = new ArrayList<>();
    /** The warnings sent to canteens: {sampleId, ckId, content}. */
    public final List<JsonObject> sent = new ArrayList<>();
    private final JsonArray mealTypes;
    private final JsonObject warningTypes;

    public Samples(StubServer s) {
        JsonObject seed = StubServer.seed("samples");
        mealTypes = seed.getAsJsonArray("mealTypes");
        warningTypes = seed.getAsJsonObject("warningTypes");
        for (JsonElement e : seed.getAsJsonArray("samples")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("mealDate", LocalDate.now().plusDays(o.remove("day").getAsLong()).toString());
            samples.add(o);
            s.media(o, "sampleVoucher", "destroyVoucher");
            for (JsonElement w : o.getAsJsonArray("warnings")) s.media(w.getAsJsonObject(), "warningVoucher");
        }
        s.route("GET", "/mall4cloud_catering/e/menu/packageType/list_online", r -> {
            JsonArray online = new JsonArray();
            for (JsonElement m : mealTypes) if (m.getAsJsonObject().get("state").getAsInt() == 1) online.add(m);
            return online;
        });
        s.route("GET", BASE + "dishSampleInfo/page", this::page);
        s.route("GET", BASE + "dishSampleWarningInfo/getWarningTypes", r -> warningTypes);
        s.route("POST", BASE + "dishSampleWarningInfo/commitDishSampleWarning", this::addWarning);
        s.route("GET", BASE + "dishSampleWarningInfo/sendSampleWarning", this::send);
        s.route("GET", BASE + "dishSampleInfo/viewSampleInfo", r -> detail(sample(r.need("id"))));
        s.route("POST", "/mall4cloud_catering/c/app/dishsample/dishSampleInfo/commitDestroySampleInfo", this::destroy);
    }

    public JsonObject sample(String id) {
        for (JsonObject o : samples) if (o.get("id").getAsString().equals(id)) return o;
        throw new StubServer.Fail("A00005", "留样不存在");
    }

    private String mealName(int id) {
        for (JsonElement m : mealTypes) {
            if (m.getAsJsonObject().get("mealTypeId").getAsInt() == id) return m.getAsJsonObject().get("name").getAsString();
        }
        return "";
    }

    /** 0 while a warning is open, 1 when all are handled, null without warnings. */
    private static Integer dealStatus(JsonObject o) {
        Integer deal = null;
        for (JsonElement w : o.getAsJsonArray("warnings")) {
            int d = w.getAsJsonObject().get("dealStatus").getAsInt();
            deal = deal == null ? d : Math.min(deal, d);
        }
        return deal;
    }

    private static boolean hasWarning(JsonObject o, int type) {
        for (JsonElement w : o.getAsJsonArray("warnings")) if (w.getAsJsonObject().get("warningType").getAsInt() == type) return true;
        return false;
    }

    private Object page(Request r) {
        String from = r.param("mealDateStart"), to = r.param("mealDateEnd"), word = r.param("ckOrDishName");
        int meal = r.intParam("mealType", 0), warning = r.intParam("warningType", 0), state = r.intParam("sampleStatusQuery", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : samples) {
            String date = o.get("mealDate").getAsString();
            Integer deal = dealStatus(o);
            int status = o.get("sampleStatus").getAsInt();
            if (from != null && date.compareTo(from) < 0 || to != null && date.compareTo(to) > 0) continue;
            if (word != null && !o.get("ckName").getAsString().contains(word) && !o.get("dishName").getAsString().contains(word)) continue;
            if (meal != 0 && o.get("mealType").getAsInt() != meal) continue;
            if (warning == 7 ? deal != null : warning != 0 && !hasWarning(o, warning)) continue;
            if (state == 4 || state == 6 ? deal == null || deal != (state == 4 ? 0 : 1) : state != 0 && status != STATUS_QUERY[state]) continue;
            JsonObject row = o.deepCopy();
            row.addProperty("mealTypeDes", mealName(o.get("mealType").getAsInt()));
            row.addProperty("sampleStatusDes", STATUS[status]);
            row.addProperty("dealStatus", deal);
            JsonArray infos = new JsonArray();
            for (JsonElement w : o.getAsJsonArray("warnings")) {
                JsonObject info = w.getAsJsonObject().deepCopy();
                info.addProperty("warningTypeDes", warningTypes.get(info.get("warningType").getAsString()).getAsString());
                infos.add(info);
            }
            row.add("warningInfos", infos);
            rows.add(row);
        }
        return StubServer.page(rows, r);
    }

    /** Adds an open warning of a known type that the sample does not have yet. */
    private Object addWarning(Request r) {
        JsonObject o = sample(r.need("sampleId"));
        int type = r.intParam("warningType", 0);
        if (!warningTypes.has(String.valueOf(type))) throw new StubServer.Fail("A00002", "请选择异常类型");
        if (hasWarning(o, type)) throw new StubServer.Fail("A00006", "该异常已存在");
        long id = 0;
        for (JsonObject s : samples) for (JsonElement w : s.getAsJsonArray("warnings")) id = Math.max(id, w.getAsJsonObject().get("id").getAsLong());
        JsonObject w = new JsonObject();
        w.addProperty("id", id + 1);
        w.addProperty("warningType", type);
        w.addProperty("dealStatus", 0);
        o.getAsJsonArray("warnings").add(w);
        return null;
    }

    /** Tells the sample's canteen of its warnings. */
    private Object send(Request r) {
        JsonObject o = sample(r.need("sampleId"));
        StringBuilder names = new StringBuilder();
        for (JsonElement w : o.getAsJsonArray("warnings")) {
            names.append(names.length() > 0 ? "、" : "").append(warningTypes.get(w.getAsJsonObject().get("warningType").getAsString()).getAsString());
        }
        if (names.length() == 0) throw new StubServer.Fail("A00006", "该留样无预警");
        JsonObject notice = new JsonObject();
        notice.addProperty("sampleId", o.get("id").getAsLong());
        notice.addProperty("ckId", o.get("ckId").getAsLong());
        notice.addProperty("content", o.get("mealDate").getAsString() + " " + mealName(o.get("mealType").getAsInt()) + " "
                + o.get("dishName").getAsString() + "：" + names);
        sent.add(notice);
        return null;
    }

    private JsonObject detail(JsonObject o) {
        JsonObject d = o.deepCopy();
        d.remove("warnings");
        d.addProperty("mealTypeDes", mealName(o.get("mealType").getAsInt()));
        d.addProperty("sampleStatusDes", STATUS[o.get("sampleStatus").getAsInt()]);
        d.add("destroyBy", o.get("destroyByName"));
        if (o.getAsJsonArray("warnings").size() > 0) {
            JsonObject vo = new JsonObject();
            for (String f : new String[]{"id", "mealDate", "mealType", "dishId", "dishName", "sampleWeight", "sampleTemperature",
                    "sampleTime", "outstorageId", "sampleUsers"}) vo.add(f, o.get(f));
            vo.addProperty("mealTypeDes", d.get("mealTypeDes").getAsString());
            JsonArray vos = new JsonArray();
            for (JsonElement w : o.getAsJsonArray("warnings")) {
                JsonObject v = w.getAsJsonObject().deepCopy();
                v.addProperty("warningName", warningTypes.get(v.get("warningType").getAsString()).getAsString());
                vos.add(v);
            }
            vo.add("warningInfoVos", vos);
            d.add("dishSampleWarningVo", vo);
        }
        return d;
    }

    /** Records the destruction of a kept sample by one of its samplers, with the voucher photos' paths. */
    private Object destroy(Request r) {
        JsonObject o = sample(r.need("id"));
        String voucher = r.need("destroyVoucher"), by = r.need("destroyBy");
        if (o.get("sampleStatus").getAsInt() != 0) throw new StubServer.Fail("A00006", "该留样不可销毁");
        JsonObject user = null;
        if (o.has("sampleUsers")) {
            for (JsonElement u : o.getAsJsonArray("sampleUsers")) if (u.getAsJsonObject().get("userId").getAsString().equals(by)) user = u.getAsJsonObject();
        }
        if (user == null) throw new StubServer.Fail("A00002", "销毁人不是该留样的留样人");
        o.addProperty("sampleStatus", 1);
        o.addProperty("destroyStatus", 0);
        o.addProperty("destroyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        o.addProperty("destroyBy", user.get("userId").getAsLong());
        o.addProperty("destroyByName", user.get("userName").getAsString());
        o.addProperty("destroyVoucher", voucher);
        o.addProperty("destroySystype", r.intParam("destroySystype", 0));
        return null;
    }
}
