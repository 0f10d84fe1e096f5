// Stand-in for the app's server: inspection tasks (巡检任务) — list, create, progress and results from the canteens' records.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.StringJoiner;

/**
 * Tasks from /server/patrol.json: {id, date (seeded as "day": days from today), projects (sum of the items 1 温度检测,
 * 2 晨检, 4 留样登记), records: [{canteen, temperature {meal: ℃}, morningCheck (absent: not done, "": done, else the
 * exception), samples {meal: grams}, handled (its sample exceptions dealt with)}]}. A task runs over its whole day.
 */
public class Patrols {

    /** A dish kept at 60℃ or more is up to standard; a kept sample of 125 g or more is enough. */
    public static final int HOT = 60, SAMPLE_GRAMS = 125;
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    public final List<JsonObject> tasks = new ArrayList<>();
    private final JsonObject projects, meals;
    private final List<String> canteens = new ArrayList<>();

    public Patrols(StubServer s) {
        JsonObject seed = StubServer.seed("patrol");
        projects = seed.getAsJsonObject("projects");
        meals = seed.getAsJsonObject("meals");
        for (JsonElement c : seed.getAsJsonArray("canteens")) canteens.add(c.getAsString());
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            t.addProperty("date", LocalDate.now().plusDays(t.remove("day").getAsLong()).toString());
            tasks.add(t);
        }
        s.route("GET", "/mall4cloud_catering/e/patrol/page", this::page);
        s.route("POST", "/mall4cloud_catering/e/patrol", this::add);
        s.route("GET", "/mall4cloud_catering/e/patrol/result/app", r -> progress(task(r)));
        s.route("GET", "/mall4cloud_catering/e/patrol/result", r -> result(task(r)));
    }

    /** Newest date first. */
    private Object page(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        tasks.stream().sorted(Comparator.comparing((JsonObject t) -> t.get("date").getAsString())
                .thenComparing(t -> t.get("id").getAsLong()).reversed()).forEach(t -> rows.add(row(t)));
        return StubServer.page(rows, r);
    }

    private JsonObject row(JsonObject t) {
        LocalDateTime start = LocalDate.parse(t.get("date").getAsString()).atStartOfDay(), end = start.plusHours(23).plusMinutes(59);
        LocalDateTime now = LocalDateTime.now();
        JsonObject row = new JsonObject();
        row.add("id", t.get("id"));
        row.addProperty("name", t.get("date").getAsString() + " 巡检任务");
        row.add("date", t.get("date"));
        row.addProperty("startTime", start.format(MINUTE));
        row.addProperty("endTime", end.format(MINUTE));
        row.addProperty("status", now.isBefore(start) ? "1" : now.isBefore(start.plusDays(1)) ? "2" : "3");
        int exceptional = result(t).get("exceptionalProjects").getAsInt();
        JsonArray names = new JsonArray(), exceptionalNames = new JsonArray();
        for (String p : projects.keySet()) {
            if (chosen(t, p)) names.add(projects.get(p));
            if ((exceptional & Integer.parseInt(p)) != 0) exceptionalNames.add(projects.get(p));
        }
        row.add("projectNames", names);
        row.add("exceptionalProjectNames", exceptionalNames);
        return row;
    }

    /** A task for a day from today to six days on, with the items chosen in projectArr summed in projects. */
    private Object add(Request r) {
        LocalDate date = LocalDate.parse(r.need("date"));
        if (date.isBefore(LocalDate.now()) || date.isAfter(LocalDate.now().plusDays(6))) {
            throw new StubServer.Fail("A00002", "巡检日期须在今天起7天内");
        }
        int sum = 0;
        for (JsonElement p : StubServer.GSON.fromJson(r.need("projectArr"), JsonArray.class)) {
            if (!projects.has(p.getAsString()) || (sum & p.getAsInt()) != 0) throw new StubServer.Fail("A00002", "巡检项目有误");
            sum += p.getAsInt();
        }
        if (sum == 0 || sum != Integer.parseInt(r.need("projects"))) throw new StubServer.Fail("A00002", "请选择巡检项目");
        JsonObject t = new JsonObject();
        t.addProperty("id", tasks.stream().mapToLong(x -> x.get("id").getAsLong()).max().orElse(0) + 1);
        t.addProperty("date", date.toString());
        t.addProperty("projects", sum);
        t.add("records", new JsonArray());
        tasks.add(t);
        return null;
    }

    private JsonObject task(Request r) {
        for (JsonObject t : tasks) {
            if (t.get("id").getAsString().equals(r.need("id"))) return t;
        }
        throw new StubServer.Fail("A00005", "巡检任务不存在");
    }

    private boolean chosen(JsonObject t, String project) {
        return (t.get("projects").getAsInt() & Integer.parseInt(project)) != 0;
    }

    /** What the canteen recorded for the task under that key (an empty object or JSON null when nothing). */
    private JsonElement record(JsonObject t, String canteen, String key) {
        for (JsonElement e : t.getAsJsonArray("records")) {
            JsonObject rec = e.getAsJsonObject();
            if (rec.get("canteen").getAsString().equals(canteen) && rec.has(key)) return rec.get(key);
        }
        return key.equals("morningCheck") ? null : new JsonObject();
    }

    /** Each chosen item with its meals: unstarted when no canteen has done it, finished when all have. */
    private JsonObject progress(JsonObject t) {
        JsonArray infos = new JsonArray();
        for (String p : projects.keySet()) {
            if (!chosen(t, p)) continue;
            for (String m : p.equals("2") ? new String[]{"0"} : meals.keySet().toArray(new String[0])) {
                int done = 0;
                for (String c : canteens) {
                    JsonElement rec = record(t, c, p.equals("1") ? "temperature" : p.equals("2") ? "morningCheck" : "samples");
                    if (p.equals("2") ? rec != null : rec.getAsJsonObject().has(m)) done++;
                }
                JsonObject info = new JsonObject();
                info.addProperty("taskType", Integer.parseInt(p));
                info.add("taskTypeName", projects.get(p));
                info.addProperty("mealType", Long.parseLong(m));
                info.add("mealTypeName", meals.get(m));
                info.addProperty("status", done == 0 ? "1" : done < canteens.size() ? "2" : "3");
                infos.add(info);
            }
        }
        JsonObject out = new JsonObject();
        out.add("id", t.get("id"));
        out.add("projects", t.get("projects"));
        out.add("projectInfos", infos);
        return out;
    }

    /** The meals the canteen has no entry for, e.g. "午餐、晚餐"; empty when all are there. */
    private String missing(JsonObject byMeal) {
        StringJoiner j = new StringJoiner("、");
        for (String m : meals.keySet()) if (!byMeal.has(m)) j.add(meals.get(m).getAsString());
        return j.toString();
    }

    /** The counts by canteen of each chosen item; exceptionalProjects sums the items with an exception. */
    private JsonObject result(JsonObject t) {
        JsonObject out = new JsonObject();
        int exceptional = 0;
        if (chosen(t, "1")) {
            int[] n = new int[4];
            JsonObject notUploaded = new JsonObject(), nonstandard = new JsonObject();
            for (String c : canteens) {
                JsonObject temps = record(t, c, "temperature").getAsJsonObject();
                if (!missing(temps).isEmpty()) {
                    n[1]++;
                    notUploaded.addProperty(c, missing(temps));
                    continue;
                }
                StringJoiner low = new StringJoiner("、");
                for (String m : meals.keySet()) {
                    if (temps.get(m).getAsInt() < HOT) low.add(meals.get(m).getAsString() + temps.get(m).getAsInt() + "℃");
                }
                n[0]++;
                n[low.length() == 0 ? 2 : 3]++;
                if (low.length() > 0) nonstandard.addProperty(c, low.toString());
            }
            JsonObject temperature = new JsonObject();
            temperature.addProperty("uploadCount", n[0]);
            temperature.addProperty("notUploadCount", n[1]);
            temperature.addProperty("standardCount", n[2]);
            temperature.addProperty("nonstandardCount", n[3]);
            temperature.add("notUploadCountDetail", notUploaded);
            temperature.add("nonstandardCountDetail", nonstandard);
            out.add("mealTemperatureResult", temperature);
            if (n[3] > 0) exceptional += 1;
        }
        if (chosen(t, "2")) {
            int complete = 0, exceptions = 0;
            StringJoiner notDone = new StringJoiner("、"), exceptionDetail = new StringJoiner("；");
            for (String c : canteens) {
                JsonElement check = record(t, c, "morningCheck");
                if (check == null) {
                    notDone.add(c);
                    continue;
                }
                complete++;
                if (!check.getAsString().isEmpty()) {
                    exceptions++;
                    exceptionDetail.add(c + "：" + check.getAsString());
                }
            }
            JsonObject inspect = new JsonObject();
            inspect.addProperty("completeCount", complete);
            inspect.addProperty("notCompleteCount", canteens.size() - complete);
            inspect.addProperty("exceptionCount", exceptions);
            inspect.addProperty("notCompleteDetail", notDone.toString());
            inspect.addProperty("exceptionDetail", exceptionDetail.toString());
            out.add("inspectResult", inspect);
            if (exceptions > 0) exceptional += 2;
        }
        if (chosen(t, "4")) {
            int complete = 0, exceptions = 0, unhandled = 0;
            JsonObject unhandledDetail = new JsonObject();
            for (String c : canteens) {
                JsonObject samples = record(t, c, "samples").getAsJsonObject();
                if (missing(samples).isEmpty()) complete++;
                StringJoiner light = new StringJoiner("；");
                for (String m : samples.keySet()) {
                    int g = samples.get(m).getAsInt();
                    if (g < SAMPLE_GRAMS) light.add(meals.get(m).getAsString() + "留样" + g + "g，不足" + SAMPLE_GRAMS + "g");
                }
                if (light.length() == 0) continue;
                exceptions++;
                if (!isHandled(t, c)) {
                    unhandled++;
                    unhandledDetail.addProperty(c, light.toString());
                }
            }
            JsonObject sample = new JsonObject();
            sample.addProperty("completeCount", complete);
            sample.addProperty("notCompleteCount", canteens.size() - complete);
            sample.addProperty("exceptionCount", exceptions);
            sample.addProperty("handleNotCompleteCount", unhandled);
            sample.add("handleNotCompleteCountDetail", unhandledDetail);
            out.add("sampleResult", sample);
            if (exceptions > 0) exceptional += 4;
        }
        out.addProperty("exceptionalProjects", exceptional);
        return out;
    }

    private boolean isHandled(JsonObject t, String canteen) {
        JsonElement handled = record(t, canteen, "handled");
        return handled.isJsonPrimitive() && handled.getAsBoolean();
    }
}
