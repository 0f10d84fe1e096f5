// Stand-in for the app's server: platform text templates (privacy policy, service agreement) by app package.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Templates from /server/templates.json: {appPackage, eduPrivacyPolicy, eduServiceTerms}, HTML texts. */
public class Templates {

    public final List<JsonObject> templates = new ArrayList<>();

    public Templates(StubServer s) {
        for (JsonElement e : StubServer.seed("templates").getAsJsonArray("templates")) templates.add(e.getAsJsonObject());
        s.route("GET", "/mall4cloud_catering/c/app/information/platformTextTemplate/ua/getPlatformTextTemplate", this::template);
    }

    private Object template(Request r) {
        String app = r.need("appPackage");
        for (JsonObject t : templates) {
            if (t.get("appPackage").getAsString().equals(app)) return t;
        }
        throw new StubServer.Fail("A00005", "未找到该应用的文本模板");
    }
}
