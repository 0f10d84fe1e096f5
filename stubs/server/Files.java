// Stand-in for the app's server: the storage host (upload policy, form upload, the media address's files).
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * /ua/oss/info hands out a signed upload policy that names this server as the upload host; /oss/upload takes the form upload
 * (key, policy, signature, file) when the signature is its own and keeps the file in the server's files, which the
 * media address then serves as "/" + key.
 */
public class Files {

    private static final String DIR = "oss/files/";
    private static final byte[] SECRET = "stub-storage-secret".getBytes(StandardCharsets.UTF_8);

    private final StubServer server;

    public Files(StubServer s) {
        server = s;
        s.route("GET", "/mall4cloud_biz/ua/oss/info", this::policy);
        s.route("POST", "/oss/upload", this::upload);
    }

    private static String sign(String policy) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
    }

    private Object policy(Request r) throws Exception {
        JsonObject conditions = new JsonObject();
        conditions.addProperty("dir", DIR);
        conditions.addProperty("expiration", System.currentTimeMillis() + 3600_000L);
        String policy = Base64.getEncoder().encodeToString(conditions.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject auth = new JsonObject();
        auth.addProperty("accessid", "stub-access-id");
        auth.addProperty("policy", policy);
        auth.addProperty("signature", sign(policy));
        auth.addProperty("dir", DIR);
        auth.addProperty("host", server.url() + "/oss/upload");
        auth.addProperty("fileName", UUID.randomUUID().toString().replace("-", ""));
        return auth;
    }

    /** A multipart/form-data upload: 200 with no body when stored, 403 when the policy is not its own. */
    private Object upload(Request r) throws Exception {
        String type = r.header("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        // ISO-8859-1 keeps every byte as one char, so the file part comes back byte for byte.
        String body = new String(r.bytes, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        for (String part : body.split(boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            fields.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(head + 4, part.length() - 2));
        }
        String key = fields.get("key"), policy = fields.get("policy"), file = fields.get("file");
        if (key == null || file == null || policy == null || !sign(policy).equals(fields.get("signature"))
                || !key.startsWith(DIR)) {
            return new StubServer.Raw(403, "text/plain", new byte[0]);
        }
        server.files.put("/" + key, file.getBytes(StandardCharsets.ISO_8859_1));
        return new StubServer.Raw(200, "text/plain", new byte[0]);
    }
}
