// Stand-in for the app's server: log-in area (SMS code, password and code log-in, user and education info).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Accounts from /server/auth.json: {userName, password, userInfo{...}, educationInfo{...}}.
 * The password comes as Base64(AES/ECB/PKCS5Padding(KEY, millis + password)).
 */
public class Auth {

    /** The key the app's AesUtils encrypts with (16 ASCII bytes). */
    public static final String KEY = "lorberaXabKey#16";

    public final List<JsonObject> accounts = new ArrayList<>();
    /** The last SMS code sent to each mobile; a code logs in once. */
    public final Map<String, String> codes = new HashMap<>();
    private final StubServer server;

    public Auth(StubServer s) {
        server = s;
        for (JsonElement e : StubServer.seed("auth").getAsJsonArray("accounts")) accounts.add(e.getAsJsonObject());
        s.route("PUT", "/mall4cloud_biz/ua/sms/verification_code/login_code", this::sendCode);
        s.route("POST", "/mall4cloud_auth/ua/edu_login", this::login);
        s.route("POST", "/mall4cloud_auth/ua/edu_code_login", this::codeLogin);
        s.route("GET", "/mall4cloud_admin/e/edu_user/getEduUserInfo", r -> r.user.get("userInfo"));
        s.route("GET", "/mall4cloud_admin/e/education/getEducationInfo", r -> r.user.get("educationInfo"));
    }

    public JsonObject account(String userName) {
        for (JsonObject a : accounts) {
            if (a.get("userName").getAsString().equals(userName)) return a;
        }
        return null;
    }

    private Object sendCode(Request r) {
        codes.put(r.need("mobile"), String.format("%06d", StubServer.RANDOM.nextInt(1000000)));
        return null;
    }

    private Object login(Request r) throws Exception {
        JsonObject a = account(r.need("userName"));
        String plain;
        try {
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "AES"));
            plain = new String(aes.doFinal(Base64.getMimeDecoder().decode(r.need("passWord"))), StandardCharsets.UTF_8);
        } catch (Exception undecryptable) {
            plain = "";
        }
        // The first 13 characters are the millisecond time the app puts in front of the password.
        if (a == null || !plain.matches("\\d{13}.*") || !plain.substring(13).equals(a.get("password").getAsString())) {
            throw new StubServer.Fail("A00010", "账号或密码错误");
        }
        return tokens(a);
    }

    private Object codeLogin(Request r) {
        String mobile = r.need("mobile");
        if (!r.need("validCode").equals(codes.get(mobile))) throw new StubServer.Fail("A00011", "验证码错误或已失效");
        JsonObject a = account(mobile);
        if (a == null) throw new StubServer.Fail("A00012", "该手机号未注册");
        codes.remove(mobile);
        return tokens(a);
    }

    private JsonObject tokens(JsonObject account) {
        JsonObject login = new JsonObject();
        login.addProperty("accessToken", server.issueToken(account));
        login.addProperty("refreshToken", UUID.randomUUID().toString().replace("-", ""));
        return login;
    }
}
