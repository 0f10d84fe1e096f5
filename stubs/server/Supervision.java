// Stand-in for the app's server: supervision checks area (my plans, check reports page, create, info).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Seed /server/supervision.json: plans {id, type, state 1 执行中/2 已完成, planName, …, inspectorName [names],
 * itemContentList [{id, itemName, content}], startDay/endDay (days from today)}, reports {id, planId, ckId, day
 * (proving day from today), items [{itemContentId, status 1 是/2 否, fileUrls, videoUrl}]} and files {path: base64}.
 * A plan is "mine" when the user's nickName is among its inspectorName. A report is kept whole, as page and getInfo answer it:
 * the plan's and the canteen's fields copied in, inspectionResult 1 合格 when every item is 1 else 2 不合格, riskGrade
 * the count of 否 items (at most 3), treatmentState 1 待处置 for 不合格 and 0 for 合格.
 */
public class Supervision {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public final List<JsonObject> plans = new ArrayList<>();
    public final List<JsonObject> reports = new ArrayList<>();
    private final StubServer server;

    public Supervision(StubServer s) {
        server = s;
        JsonObject seed = StubServer.seed("supervision");
        for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet()) {
            s.files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
        }
        for (JsonElement e : seed.getAsJsonArray("plans")) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("executionStartTime", LocalDate.now().plusDays(p.remove("startDay").getAsLong()).toString());
            p.addProperty("executionEndTime", LocalDate.now().plusDays(p.remove("endDay").getAsLong()).toString());
            plans.add(p);
        }
        for (JsonElement e : seed.getAsJsonArray("reports")) {
            JsonObject r = e.getAsJsonObject();
            LocalDate day = LocalDate.now().plusDays(r.get("day").getAsLong());
            reports.add(report(r.get("id").getAsLong(), plan(r.get("planId").getAsLong()), r.get("ckId").getAsLong(),
                    day, r.getAsJsonArray("items"), "王老师", day.atTime(16, 30)));
        }
        s.route("GET", "/mall4cloud_catering/e/supervision_plan/pageMyPlan", this::myPlans);
        s.route("GET", "/mall4cloud_catering/e/supervisionReport/page", this::page);
        s.route("POST", "/mall4cloud_catering/e/supervisionReport/created", this::create);
        s.route("GET", "/mall4cloud_catering/e/supervisionReport/getInfo", this::info);
    }

    public JsonObject plan(long id) {
        for (JsonObject p : plans) {
            if (p.get("id").getAsLong() == id) return p;
        }
        return null;
    }

    /** The user's plans of one type and state, each with its count of reports. */
    private Object myPlans(Request r) {
        String nick = r.user.getAsJsonObject("userInfo").get("nickName").getAsString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : plans) {
            if (!p.getAsJsonArray("inspectorName").toString().contains("\"" + nick + "\"")) continue;
            if (!matches(p, "type", r.param("type")) || !matches(p, "state", r.param("state"))) continue;
            int count = 0;
            for (JsonObject rep : reports) {
                if (rep.get("planId").equals(p.get("id"))) count++;
            }
            p.addProperty("reprotNumber", count);
            rows.add(p);
        }
        return StubServer.page(rows, r);
    }

    private static boolean matches(JsonObject row, String field, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(row.get(field).getAsString());
    }

    /**
     * The reports page, either form: type, planName (part of the name) and provingTime (a day), or treatmentState and
     * inspectionResult (0 = all); newest proving day first.
     */
    private Object page(Request r) {
        String planName = r.param("planName"), day = r.param("provingTime"), result = r.param("inspectionResult");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject rep : reports) {
            if (!matches(rep, "type", r.param("type")) || !matches(rep, "treatmentState", r.param("treatmentState"))) continue;
            if (!"0".equals(result) && !matches(rep, "inspectionResult", result)) continue;
            if (planName != null && !rep.get("planName").getAsString().contains(planName)) continue;
            if (day != null && !day.isEmpty() && !rep.get("provingTime").getAsString().startsWith(day)) continue;
            rows.add(rep);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> o.get("provingTime").getAsString())
                .thenComparing(o -> o.get("id").getAsLong()).reversed());
        return StubServer.page(rows, r);
    }

    /** One report by supervisionReportId. */
    private Object info(Request r) {
        long id = Long.parseLong(r.need("supervisionReportId"));
        for (JsonObject rep : reports) {
            if (rep.get("id").getAsLong() == id) return rep;
        }
        throw new StubServer.Fail("A00005", "检查结果不存在");
    }

    /**
     * Creates a check result of an in-progress plan of the user, for a known canteen, on a day from the plan's start to
     * today, with an answer and stored proof photos (and a stored video when given) for each of the plan's items.
     */
    private Object create(Request r) {
        JsonObject body = r.bodyObject();
        JsonObject plan = plan(Long.parseLong(r.need("planId")));
        if (plan == null) throw new StubServer.Fail("A00005", "检查计划不存在");
        String nick = r.user.getAsJsonObject("userInfo").get("nickName").getAsString();
        if (!plan.getAsJsonArray("inspectorName").toString().contains("\"" + nick + "\"")) {
            throw new StubServer.Fail("A00013", "您不是该计划的检查人员");
        }
        if (plan.get("state").getAsInt() != 1) throw new StubServer.Fail("A00006", "该计划不在执行中");
        long ckId = Long.parseLong(r.need("ckId"));
        if (server.area(Canteens.class).name(ckId) == null) throw new StubServer.Fail("A00002", "经营者不存在");
        LocalDate day = LocalDate.parse(r.need("provingTime"));
        if (day.isAfter(LocalDate.now()) || day.isBefore(LocalDate.parse(plan.get("executionStartTime").getAsString()))) {
            throw new StubServer.Fail("A00002", "检查时间不在计划执行期内");
        }
        JsonArray items = body.getAsJsonArray("supervisionReportItemDTOList");
        if (items == null || items.size() != plan.getAsJsonArray("itemContentList").size()) {
            throw new StubServer.Fail("A00002", "请完成全部检查项");
        }
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (content(plan, item.get("itemContentId").getAsLong()) == null) throw new StubServer.Fail("A00002", "检查项不属于该计划");
            int status = item.get("status").getAsInt();
            if (status != 1 && status != 2) throw new StubServer.Fail("A00002", "请完成全部检查项");
            String video = item.has("videoUrl") ? item.get("videoUrl").getAsString() : "";
            for (String url : (item.get("fileUrls").getAsString() + (video.isEmpty() ? "" : "," + video)).split(",")) {
                if (!server.files.containsKey(url)) throw new StubServer.Fail("A00002", "证明材料未上传: " + url);
            }
        }
        long id = 1;
        for (JsonObject rep : reports) id = Math.max(id, rep.get("id").getAsLong() + 1);
        reports.add(report(id, plan, ckId, day, items, nick, LocalDateTime.now()));
        return id;
    }

    private static JsonObject content(JsonObject plan, long itemContentId) {
        for (JsonElement c : plan.getAsJsonArray("itemContentList")) {
            if (c.getAsJsonObject().get("id").getAsLong() == itemContentId) return c.getAsJsonObject();
        }
        return null;
    }

    /** A report as page and getInfo answer it. */
    private JsonObject report(long id, JsonObject plan, long ckId, LocalDate day, JsonArray items, String by, LocalDateTime at) {
        JsonObject rep = new JsonObject();
        rep.addProperty("id", id);
        rep.addProperty("type", plan.get("type").getAsInt());
        rep.addProperty("uniqueNumber", String.format("JC%s%03d", day.toString().replace("-", ""), id));
        rep.addProperty("planId", plan.get("id").getAsLong());
        rep.addProperty("planName", plan.get("planName").getAsString());
        rep.addProperty("ckId", ckId);
        rep.addProperty("ckName", server.area(Canteens.class).name(ckId));
        rep.addProperty("inspectorName", by);
        rep.addProperty("planInspector", String.join("、", StubServer.GSON.fromJson(plan.get("inspectorName"), String[].class)));
        rep.addProperty("provingTime", day + " 00:00:00");
        for (String f : new String[]{"securityDirector", "securityDirectorName", "supervisionWay", "supervisionWayName"}) {
            rep.add(f, plan.get(f));
        }
        JsonArray vos = new JsonArray();
        int failed = 0;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("id", id * 100 + vos.size() + 1);
            item.addProperty("reportId", id);
            item.add("supervisionItemContentVO", content(plan, item.get("itemContentId").getAsLong()));
            if (item.get("status").getAsInt() != 1) failed++;
            vos.add(item);
        }
        rep.add("supervisionReportItemVOList", vos);
        rep.addProperty("inspectionResult", failed == 0 ? 1 : 2);
        rep.addProperty("riskGrade", Math.min(3, failed));
        rep.addProperty("treatmentState", failed == 0 ? 0 : 1);
        rep.addProperty("createdOn", at.format(TIME));
        return rep;
    }
}
