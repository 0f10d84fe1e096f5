// Stand-in for the app's server: one request as the stand-in's handlers read it.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Method, path, {id} path parameters, URL-decoded query parameters and the JSON body (object or array).
 * ApiBase3 sends a single parameter in the query with an empty body, and 0 or 2+ as a JSON object,
 * so {@link #param} looks in the path, the query and the body object.
 */
public class Request {

    public final HttpExchange exchange;
    public final String method;
    public final String path;
    public final Map<String, String> query = new HashMap<>();
    public Map<String, String> pathParams = new HashMap<>();
    /** The raw body bytes (e.g. for a multipart upload). */
    public final byte[] bytes;
    /** The body parsed as JSON, or null when empty or not JSON. */
    public final JsonElement body;
    /** The account record behind the Authorization token, null when none was sent. */
    public JsonObject user;

    Request(HttpExchange ex) throws IOException {
        exchange = ex;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (pair.isEmpty()) continue;
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        bytes = ex.getRequestBody().readAllBytes();
        JsonElement parsed = null;
        try {
            if (bytes.length > 0) parsed = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
        } catch (RuntimeException notJson) {
            parsed = null;
        }
        body = parsed;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The body as a JSON object (empty when the body is none or an array). */
    public JsonObject bodyObject() {
        return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    /** A parameter from the path, the query or the body object; objects and arrays as JSON text; null when absent. */
    public String param(String name) {
        if (pathParams.containsKey(name)) return pathParams.get(name);
        if (query.containsKey(name)) return query.get(name);
        JsonElement e = bodyObject().get(name);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A parameter that must be there and not empty, else failure "A00002". */
    public String need(String name) {
        String v = param(name);
        if (v == null || v.isEmpty()) throw new StubServer.Fail("A00002", name + "不能为空");
        return v;
    }

    public int intParam(String name, int absent) {
        String v = param(name);
        return v == null || v.isEmpty() ? absent : Integer.parseInt(v);
    }
}
