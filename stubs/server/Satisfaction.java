// Stand-in for the app's server: satisfaction surveys (满意度调查) — page with filters, create, edit, publish and end, answers, statistics.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The education bureau's surveys from /server/satisfaction.json, as SatisfactionListModel reads them: {id, name,
 * isFirst, firstSurveryId (the first survey a second one follows), grades (csv of the first survey's overall grades
 * 1-5 it goes back to), isAll, ranges (csv of ckIds), status, deadline, upTime, downTime, createdOn, updatedBy,
 * surveySatisfactionVOList [{id, introduce, allowComment, ifOpen, surveyQuestionTopicDTOList}]}; times are seeded as
 * days from today ("created", "up", "down", "deadline"). A survey is a draft (status 0, not published), running
 * (status 1) or finished (status 0 with a downTime). The diners' answers {surveyId, studentName, roleName, ckId,
 * clazzName, phone, day, answers (one grade 1-5 a topic, null for one left unanswered, in topic order), openComments}
 * give the overall satisfaction, the answer pages and the statistics; an answer of 4 or 5 counts as satisfied.
 */
public class Satisfaction {

    private static final String BASE = "/mall4cloud_catering/e/information/survey";
    private static final String[] GRADES = {"很不满意", "不满意", "一般", "满意", "很满意"};
    private static final int DRAFT = 0, RUNNING = 1, FINISHED = 2;

    public final List<JsonObject> surveys = new ArrayList<>();
    public final List<JsonObject> answers = new ArrayList<>();
    private final StubServer server;
    private long nextId = 1, nextTopicId = 1;

    public Satisfaction(StubServer s) {
        server = s;
        JsonObject seed = StubServer.seed("satisfaction");
        for (JsonElement e : seed.getAsJsonArray("surveys")) {
            JsonObject v = e.getAsJsonObject();
            v.addProperty("fromType", 1);
            v.addProperty("createdOn", day(v.remove("created")) + " 09:00:00");
            if (v.has("up")) v.addProperty("upTime", day(v.remove("up")) + " 09:00:00");
            if (v.has("down")) v.addProperty("downTime", day(v.remove("down")) + " 18:00:00");
            v.addProperty("deadline", day(v.remove("deadline")) + " 18:00:00");
            JsonArray topics = new JsonArray();
            for (JsonElement t : seed.getAsJsonArray("topics")) {
                JsonObject topic = new JsonObject();
                topic.addProperty("content", t.getAsString());
                topic.addProperty("sort", topics.size() + 1);
                topic.addProperty("isTitle", topics.size() == 0 ? 1 : 0);
                topics.add(topic);
            }
            v.add("surveySatisfactionVOList", questionnaire(v.get("id").getAsLong(), v.remove("introduce").getAsString(),
                    v.remove("allowComment").getAsInt(), 1, topics));
            surveys.add(v);
            nextId = Math.max(nextId, v.get("id").getAsLong() + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("createdTime", day(a.remove("day")) + " 12:30:00");
            answers.add(a);
        }
        s.route("GET", BASE + "/pageSurvey", this::page);
        s.route("POST", BASE + "/addSurvey", this::add);
        s.route("PUT", BASE + "/updateSurvey", this::update);
        s.route("PUT", BASE + "/changeSurveyStatus", this::changeStatus);
        s.route("GET", BASE + "/pageSurveyInfo", this::answerPage);
        s.route("GET", BASE + "/getStatisticalDetails", this::statistics);
    }

    private static String day(JsonElement fromToday) {
        return LocalDate.now().plusDays(fromToday.getAsLong()).toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public JsonObject survey(long id) {
        for (JsonObject v : surveys) {
            if (v.get("id").getAsLong() == id) return v;
        }
        return null;
    }

    private JsonObject survey(Request r) {
        JsonObject v = survey(Long.parseLong(r.need("id")));
        if (v == null) throw new StubServer.Fail("A00005", "调查不存在");
        return v;
    }

    private static int state(JsonObject v) {
        if (v.get("status").getAsInt() == 1) return RUNNING;
        return text(v, "downTime") == null ? DRAFT : FINISHED;
    }

    /** The surveys that have been sent out (running or finished), {id, name} each: what a notice can be about. */
    public JsonArray issued() {
        JsonArray down = new JsonArray();
        for (JsonObject v : surveys) {
            if (state(v) == DRAFT) continue;
            JsonObject d = new JsonObject();
            d.addProperty("id", v.get("id").getAsLong());
            d.addProperty("name", v.get("name").getAsString());
            down.add(d);
        }
        return down;
    }

    /** The canteens a survey goes to: all of them, or those of its ranges. */
    private List<JsonObject> range(JsonObject v) {
        List<String> ids = Arrays.asList(v.get("ranges").getAsString().split(","));
        List<JsonObject> in = new ArrayList<>();
        for (JsonElement c : server.area(Canteens.class).canteens) {
            if (v.get("isAll").getAsInt() == 1 || ids.contains(c.getAsJsonObject().get("ckId").getAsString())) in.add(c.getAsJsonObject());
        }
        return in;
    }

    private List<JsonObject> answersTo(long surveyId) {
        List<JsonObject> to = new ArrayList<>();
        for (JsonObject a : answers) {
            if (a.get("surveyId").getAsLong() == surveyId) to.add(a);
        }
        return to;
    }

    /** The share of the answers whose grade for the topic at that position is 4 or 5; null for no answers. */
    private static Double satisfied(List<JsonObject> of, int topic) {
        if (of.isEmpty()) return null;
        int yes = 0;
        for (JsonObject a : of) {
            JsonElement grade = a.getAsJsonArray("answers").get(topic);
            if (!grade.isJsonNull() && grade.getAsInt() >= 4) yes++;
        }
        return (double) yes / of.size();
    }

    private static String percent(Double share) {
        return share == null ? null : String.format(Locale.US, "%.1f%%", share * 100);
    }

    /** A survey as the list reads it: with its canteens' names and its overall satisfaction. */
    private JsonObject view(JsonObject v) {
        JsonObject out = v.deepCopy();
        JsonArray names = new JsonArray();
        if (v.get("isAll").getAsInt() != 1) {
            for (JsonObject c : range(v)) names.add(c.get("name").getAsString());
        }
        out.add("rangesNameList", names);
        out.addProperty("overallSatisfaction", percent(satisfied(answersTo(v.get("id").getAsLong()), 0)));
        return out;
    }

    /** Newest first; filters fromType, name (a part of it), toCkId (surveys that reach that canteen), status (0 draft, 1 running, 2 finished), isFirst. */
    private Object page(Request r) {
        String name = r.param("name"), toCkId = r.param("toCkId");
        int fromType = r.intParam("fromType", 1), status = r.intParam("status", -1), isFirst = r.intParam("isFirst", -1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : surveys) {
            if (v.get("fromType").getAsInt() != fromType) continue;
            if (name != null && !v.get("name").getAsString().contains(name)) continue;
            if (status != -1 && state(v) != status) continue;
            if (isFirst != -1 && v.get("isFirst").getAsInt() != isFirst) continue;
            if (toCkId != null && range(v).stream().noneMatch(c -> c.get("ckId").getAsString().equals(toCkId))) continue;
            rows.add(view(v));
        }
        rows.sort((a, b) -> b.get("createdOn").getAsString().compareTo(a.get("createdOn").getAsString()));
        return StubServer.page(rows, r);
    }

    private JsonArray questionnaire(long id, String introduce, int allowComment, int ifOpen, JsonArray topics) {
        JsonArray list = new JsonArray();
        for (JsonElement t : topics) {
            JsonObject topic = t.getAsJsonObject();
            if (!topic.has("id") || topic.get("id").getAsLong() == 0) topic.addProperty("id", nextTopicId++);
            if (!topic.has("surveyQuestionOptionsList") || topic.get("surveyQuestionOptionsList").isJsonNull()) {
                topic.add("surveyQuestionOptionsList", new JsonArray());
            }
            topic.remove("surveyUserAnswerVO");
        }
        JsonObject vo = new JsonObject();
        vo.addProperty("id", id);
        vo.addProperty("introduce", introduce);
        vo.addProperty("allowComment", allowComment);
        vo.addProperty("ifOpen", ifOpen);
        vo.add("surveyQuestionTopicDTOList", topics);
        list.add(vo);
        return list;
    }

    /** Name, range, the first survey a second one follows, grades, deadline and questionnaire, as sent; checked. */
    private void fill(JsonObject v, Request r) {
        JsonObject body = r.bodyObject();
        String name = r.need("name");
        int isFirst = r.intParam("isFirst", 1), isAll = r.intParam("isAll", 1);
        long first = r.intParam("firstSurveryId", 0);
        String grades = r.param("grades");
        if (isFirst == 0) {
            JsonObject source = survey(first);
            if (source == null || source.get("isFirst").getAsInt() != 1 || state(source) != FINISHED) {
                throw new StubServer.Fail("A00002", "二次调查只能针对已结束的首次调查");
            }
            if (grades == null || grades.isEmpty()) throw new StubServer.Fail("A00002", "请选择整体满意度结果");
            for (String g : grades.split(",")) {
                if (Integer.parseInt(g) < 1 || Integer.parseInt(g) > GRADES.length) throw new StubServer.Fail("A00002", "整体满意度结果不存在");
            }
        } else {
            first = 0;
            grades = "";
        }
        List<String> ids = new ArrayList<>();
        if (isAll != 1) {
            JsonArray ckRanges = body.has("ckRanges") ? body.getAsJsonArray("ckRanges") : new JsonArray();
            for (JsonElement c : ckRanges) {
                if (server.area(Canteens.class).name(c.getAsLong()) == null) throw new StubServer.Fail("A00002", "下发单位不存在");
                ids.add(c.getAsString());
            }
            if (ids.isEmpty()) throw new StubServer.Fail("A00002", "请选择下发单位");
        }
        JsonObject star = body.has("starJson") ? body.getAsJsonObject("starJson") : null;
        String introduce = star == null ? null : text(star, "introduce");
        if (introduce == null || introduce.isEmpty()) throw new StubServer.Fail("A00002", "请输入简要介绍");
        v.addProperty("name", name);
        v.addProperty("isFirst", isFirst);
        v.addProperty("firstSurveryId", first);
        v.addProperty("grades", grades);
        v.addProperty("isAll", isAll == 1 ? 1 : 0);
        v.addProperty("ranges", String.join(",", ids));
        v.addProperty("deadline", r.param("deadline"));
        JsonArray topics = star.has("topic") ? star.getAsJsonArray("topic").deepCopy() : new JsonArray();
        v.add("surveySatisfactionVOList", questionnaire(v.get("id").getAsLong(), introduce,
                star.has("allowComment") ? star.get("allowComment").getAsInt() : 0, star.has("ifOpen") ? star.get("ifOpen").getAsInt() : 1, topics));
        v.addProperty("updatedBy", r.user.getAsJsonObject("userInfo").get("nickName").getAsString());
    }

    /** A new survey, a draft until published. */
    private Object add(Request r) {
        JsonObject v = new JsonObject();
        v.addProperty("id", nextId);
        v.addProperty("fromType", 1);
        v.addProperty("status", 0);
        v.addProperty("createdOn", now());
        fill(v, r);
        nextId++;
        surveys.add(v);
        return null;
    }

    /** Edits a draft; a published survey stays as it is. */
    private Object update(Request r) {
        JsonObject v = survey(r);
        if (state(v) != DRAFT) throw new StubServer.Fail("A00006", "只能编辑草稿状态的调查");
        fill(v, r);
        return null;
    }

    /** Status 1 publishes a draft, 0 ends a running survey. */
    private Object changeStatus(Request r) {
        JsonObject v = survey(r);
        int to = Integer.parseInt(r.need("status"));
        if (to == 1 && state(v) == DRAFT) {
            v.addProperty("status", 1);
            v.addProperty("upTime", now());
        } else if (to == 0 && state(v) == RUNNING) {
            v.addProperty("status", 0);
            v.addProperty("downTime", now());
        } else {
            throw new StubServer.Fail("A00006", to == 1 ? "只能发布草稿状态的调查" : "只能结束进行中的调查");
        }
        return null;
    }

    /** A page of one survey's answers, newest first, by a part of the phone number or of the name. */
    private Object answerPage(Request r) {
        long surveyId = Long.parseLong(r.need("surveyId"));
        String phone = r.param("phone"), name = r.param("name");
        List<JsonObject> of = answersTo(surveyId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : of) {
            if (phone != null && !a.get("phone").getAsString().contains(phone)) continue;
            if (name != null && !a.get("studentName").getAsString().contains(name)) continue;
            JsonObject row = new JsonObject();
            for (String k : new String[]{"studentName", "roleName", "clazzName", "phone", "createdTime"}) row.add(k, a.get(k));
            row.addProperty("ckName", server.area(Canteens.class).name(a.get("ckId").getAsLong()));
            JsonArray given = new JsonArray();
            JsonArray grades = a.getAsJsonArray("answers");
            for (int i = 0; i < grades.size(); i++) {
                JsonObject answer = new JsonObject();
                if (!grades.get(i).isJsonNull()) answer.addProperty("answer", grades.get(i).getAsString());
                if (i == 0) answer.addProperty("openComments", a.get("openComments").getAsString());
                given.add(answer);
            }
            row.add("surveyUserAnswerPageInfoVOS", given);
            rows.add(row);
        }
        rows.sort((a, b) -> b.get("createdTime").getAsString().compareTo(a.get("createdTime").getAsString()));
        JsonObject result = new JsonObject();
        result.add("surveyUserAnswerPageVOPageBean", StubServer.page(rows, r));
        result.addProperty("overallSatisfaction", percent(satisfied(of, 0)));
        return result;
    }

    /**
     * Registered diners of the survey's canteens, how many answered, each canteen's overall satisfaction, and per topic
     * the satisfied share (satisfactionMap) and the count of each grade (satisfactionAnswerMap).
     */
    private Object statistics(Request r) {
        JsonObject v = survey(Long.parseLong(r.need("surveyId")));
        if (v == null) throw new StubServer.Fail("A00005", "调查不存在");
        List<JsonObject> of = answersTo(v.get("id").getAsLong());
        long registered = 0;
        JsonArray canteens = new JsonArray();
        for (JsonObject c : range(v)) {
            registered += c.get("diners").getAsLong();
            List<JsonObject> there = new ArrayList<>();
            for (JsonObject a : of) {
                if (a.get("ckId").equals(c.get("ckId"))) there.add(a);
            }
            JsonObject row = new JsonObject();
            row.add("ckId", c.get("ckId"));
            row.add("ckName", c.get("name"));
            row.add("facilityType", c.get("facilityType"));
            Double share = satisfied(there, 0);
            row.addProperty("overallSatisfaction", share == null ? 0 : share);
            canteens.add(row);
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("registerNumber", registered);
        stats.addProperty("participateNumber", of.size());
        stats.addProperty("notParticipateNumber", Math.max(0, registered - of.size()));
        stats.addProperty("participateRate", registered == 0 ? "0" : String.valueOf((double) of.size() / registered));
        stats.add("surveyStatisticalDetailsCateringVOList", canteens);
        JsonObject rates = new JsonObject(), counts = new JsonObject();
        JsonArray topics = v.getAsJsonArray("surveySatisfactionVOList").get(0).getAsJsonObject().getAsJsonArray("surveyQuestionTopicDTOList");
        for (int i = 0; i < topics.size() && !of.isEmpty(); i++) {
            String topic = topics.get(i).getAsJsonObject().get("content").getAsString();
            rates.addProperty(topic, String.valueOf(satisfied(of, i)));
            JsonObject each = new JsonObject();
            for (int g = GRADES.length; g >= 1; g--) {
                int n = 0;
                for (JsonObject a : of) {
                    if (new JsonPrimitive(g).equals(a.getAsJsonArray("answers").get(i))) n++;
                }
                each.addProperty(GRADES[g - 1], String.valueOf(n));
            }
            counts.add(topic, each);
        }
        stats.add("satisfactionMap", rates);
        stats.add("satisfactionAnswerMap", counts);
        return stats;
    }
}
