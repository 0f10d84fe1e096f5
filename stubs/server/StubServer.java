// Stand-in for the app's server: a small in-memory HTTP server on 127.0.0.1 for the tests and the start.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Routes "METHOD /path/{id}" to the areas' handlers and answers in the envelope ApiBase3 reads:
 * {"code":"00000","data":...,"timestamp":millis} or {"code":...,"msg":...}, always HTTP 200.
 * Every path without "/ua/" needs an Authorization header holding a token issued by {@link #issueToken}, but for
 * the storage host's "/oss/" paths, which the app reaches without one.
 */
public class StubServer {

    public static final Gson GSON = new Gson();
    public static final SecureRandom RANDOM = new SecureRandom();
    public static final String TOKEN_EXPIRED = "A00004";

    /** Issued tokens and the account record each stands for. */
    public final Map<String, JsonObject> tokens = new HashMap<>();
    /** The media store: file bytes by path (e.g. "/emergency/plan"); a GET of a stored path answers them raw, without a token. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** A 1×1 grey PNG and an MP4 file's first box (ftyp): the bytes served for each seeded photo and video. */
    private static final byte[] PHOTO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGM4AQAAygDJmcpdfgAAAABJRU5ErkJggg==");
    private static final byte[] VIDEO = Base64.getDecoder().decode("AAAAGGZ0eXBtcDQyAAAAAG1wNDJpc29t");
    private final Map<Class<?>, Object> areas = new LinkedHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    public StubServer() {
        reset();
    }

    /** Drops all records, routes and tokens and loads every area again from its seed. */
    public void reset() {
        areas.clear();
        routes.clear();
        tokens.clear();
        files.clear();
        // One line per area: each area registers its routes and loads its seed file.
        add(new Auth(this));
        add(new Files(this));
        add(new Canteens(this));
        add(new Announcements(this));
        add(new Patrols(this));
        add(new DeploymentPoints(this));
        add(new Emergency(this));
        add(new Messages(this));
        add(new Enter(this));
        add(new Templates(this));
        add(new Supervision(this));
        add(new RiskControl(this));
        add(new Samples(this));
        add(new Satisfaction(this));
        add(new Notices(this));
        add(new Warnings(this));
    }

    private void add(Object area) {
        areas.put(area.getClass(), area);
    }

    /** The area instance of that class, to read what it holds. */
    public <T> T area(Class<T> type) {
        return type.cast(areas.get(type));
    }

    public StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Handles one request; returns the answer's data (null, a String, a model, a JsonElement …) or throws {@link Fail}. */
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** A failure answer {"code":code,"msg":msg}. */
    public static class Fail extends RuntimeException {
        public final String code;

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer sent as it is, outside the envelope: a stored file, or the upload host's status. */
    public static class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        public Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }

        /** Path parameters when the path matches, else null. */
        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != parts.length) return null;
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) vars.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                else if (!parts[i].equals(path[i])) return null;
            }
            return vars;
        }
    }

    /** Puts each comma-separated path of those fields of a seeded record in the media store: a video for ".mp4", else a photo. */
    public void media(JsonObject record, String... keys) {
        for (String key : keys) {
            if (!record.has(key)) continue;
            for (String p : record.get(key).getAsString().split(",")) files.put(p, p.endsWith(".mp4") ? VIDEO : PHOTO);
        }
    }

    /** Registers a handler for e.g. ("GET", "/mall4cloud_catering/e/notifications/{id}"); a fixed segment wins over {id}. */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** A fresh random token that authorizes the given account record. */
    public String issueToken(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    /** The seed file /server/NAME.json from the class path. */
    public static JsonObject seed(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/server/" + name + ".json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One page of rows by pageNum (from 1) and pageSize: {"list":[...],"total":n,"pages":p}. */
    public static JsonObject page(List<?> rows, Request r) {
        int num = Math.max(1, r.intParam("pageNum", 1));
        int size = Math.max(1, r.intParam("pageSize", 20));
        int from = Math.min(rows.size(), (num - 1) * size);
        JsonObject page = new JsonObject();
        page.add("list", GSON.toJsonTree(rows.subList(from, Math.min(rows.size(), from + size))));
        page.addProperty("total", rows.size());
        page.addProperty("pages", (rows.size() + size - 1) / size);
        return page;
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] file = "GET".equals(ex.getRequestMethod()) ? files.get(ex.getRequestURI().getPath()) : null;
        if (file != null) {
            send(ex, 200, "application/octet-stream", file);
            return;
        }
        JsonObject answer = new JsonObject();
        int status = 200;
        try {
            Request r = new Request(ex);
            r.user = tokens.get(r.header("Authorization"));
            String[] path = r.path.split("/");
            Route found = null;
            for (Route route : routes) {
                Map<String, String> vars = route.match(r.method, path);
                if (vars != null && (found == null || vars.size() < r.pathParams.size())) {
                    found = route;
                    r.pathParams = vars;
                }
            }
            if (found == null) throw new Fail("404", "接口不存在: " + r.method + " " + r.path);
            if (r.user == null && !r.path.contains("/ua/") && !r.path.startsWith("/oss/")) {
                throw new Fail(TOKEN_EXPIRED, "登录状态已过期，请重新登录");
            }
            Object result = found.handler.handle(r);
            if (result instanceof Raw) {
                send(ex, ((Raw) result).status, ((Raw) result).type, ((Raw) result).bytes);
                return;
            }
            JsonElement data = GSON.toJsonTree(result);
            answer.addProperty("code", "00000");
            answer.add("data", data);
            answer.addProperty("timestamp", System.currentTimeMillis());
        } catch (Fail f) {
            // A path that is neither a stored file nor an endpoint is not found.
            if ("404".equals(f.code)) status = 404;
            answer.addProperty("code", f.code);
            answer.addProperty("msg", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            answer.addProperty("code", "503");
            answer.addProperty("msg", String.valueOf(e));
        }
        send(ex, status, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
