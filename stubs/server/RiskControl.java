// Stand-in for the app's server: risk control area (lab-test and supervision-check reports, rectification orders).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Records from /server/riskcontrol.json: inspectionReports, supervisionReports (kept with the supervision area's
 * reports, which answers their page and info) and rectifications (each names its report by type 1 lab test / 2 supervision check
 * and commonId).
 * Treatment states: 1 pending, 2 in rectification, 3 done, 4 overdue in rectification, 5 done after the deadline;
 * a state filter of 2 also lists 4, and 3 also lists 5.
 * The photos and videos the records name are put in the media store when the seed loads.
 */
public class RiskControl {

    private static final String CATERING = "/mall4cloud_catering/e";

    public final List<JsonObject> inspectionReports = new ArrayList<>();
    public final List<JsonObject> rectifications = new ArrayList<>();

    private final StubServer server;

    public RiskControl(StubServer s) {
        server = s;
        JsonObject seed = StubServer.seed("riskcontrol");
        for (JsonElement e : seed.getAsJsonArray("inspectionReports")) {
            inspectionReports.add(e.getAsJsonObject());
            s.media(e.getAsJsonObject(), "fileUrls");
        }
        for (JsonElement e : seed.getAsJsonArray("supervisionReports")) {
            s.area(Supervision.class).reports.add(e.getAsJsonObject());
            JsonElement items = e.getAsJsonObject().get("supervisionReportItemVOList");
            if (items != null) for (JsonElement i : items.getAsJsonArray()) s.media(i.getAsJsonObject(), "fileUrls", "videoUrl");
        }
        for (JsonElement e : seed.getAsJsonArray("rectifications")) {
            rectifications.add(e.getAsJsonObject());
            s.media(e.getAsJsonObject(), "feedbackImageUrls", "feedbackVideoUrls");
        }
        s.route("GET", CATERING + "/inspection_report/page", this::inspectionPage);
        s.route("GET", CATERING + "/inspection_report/getInfo", r -> find(inspectionReports, r.need("inspectionReportId")));
        s.route("POST", CATERING + "/initiate_rectification/initiateRectification", this::initiate);
        s.route("GET", CATERING + "/initiate_rectification/getInitiateRectification", this::rectification);
    }

    private Object inspectionPage(Request r) {
        String rated = r.param("hasRiskGrade");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : inspectionReports) {
            if (inState(o, r) && (rated == null || Boolean.parseBoolean(rated) == o.has("riskGrade"))) rows.add(o);
        }
        return StubServer.page(rows, r);
    }

    private static boolean inState(JsonObject report, Request r) {
        int want = r.intParam("treatmentState", 0), state = report.get("treatmentState").getAsInt();
        return want == 0 || state == want || (want == 2 && state == 4) || (want == 3 && state == 5);
    }

    private static JsonObject find(List<JsonObject> rows, String id) {
        for (JsonObject o : rows) {
            if (o.get("id").getAsString().equals(id)) return o;
        }
        throw new StubServer.Fail("A00005", "记录不存在");
    }

    private List<JsonObject> reports(String type) {
        if ("1".equals(type)) return inspectionReports;
        if ("2".equals(type)) return server.area(Supervision.class).reports;
        throw new StubServer.Fail("A00002", "业务类型错误");
    }

    /** A new order for a pending report of the same canteen; the report is then in rectification. */
    private Object initiate(Request r) {
        String type = r.need("type");
        JsonObject report = find(reports(type), r.need("commonId"));
        if (!report.get("ckId").getAsString().equals(r.need("ckId"))) throw new StubServer.Fail("A00002", "单位与报告不符");
        if (report.get("treatmentState").getAsInt() != 1) throw new StubServer.Fail("A00006", "该报告已发起整改");
        JsonObject order = new JsonObject();
        long id = 1;
        for (JsonObject o : rectifications) id = Math.max(id, o.get("id").getAsLong() + 1);
        order.addProperty("id", id);
        order.addProperty("ckId", report.get("ckId").getAsLong());
        order.addProperty("type", Integer.parseInt(type));
        order.addProperty("commonId", report.get("id").getAsLong());
        order.addProperty("rectificationPeriod", r.need("rectificationPeriod"));
        order.addProperty("isStop", Integer.parseInt(r.need("isStop")));
        order.addProperty("rectifyComments", r.need("rectifyComments"));
        order.addProperty("rectifyFileUrls", r.param("rectifyFileUrls"));
        order.add("planName", report.get("planName"));
        order.add("uniqueNumber", report.get("uniqueNumber"));
        order.add("riskGrade", report.get("riskGrade"));
        order.addProperty("treatmentState", 2);
        order.addProperty("createdOn", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        rectifications.add(order);
        report.addProperty("treatmentState", 2);
        return null;
    }

    /** The order of that report, in its report's present treatment state; null when it has none. */
    private Object rectification(Request r) {
        String type = r.need("type"), commonId = r.need("commonId");
        for (JsonObject o : rectifications) {
            if (o.get("type").getAsString().equals(type) && o.get("commonId").getAsString().equals(commonId)) {
                o.add("treatmentState", find(reports(type), commonId).get("treatmentState"));
                return o;
            }
        }
        return null;
    }
}
