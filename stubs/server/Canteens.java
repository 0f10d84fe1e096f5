// Stand-in for the app's server: the catering units (canteens) the education bureau supervises.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/** The catering units from /server/canteens.json, {ckId, name, facilityType (1 in a school, 2 outside), diners (registered)} each. */
public class Canteens {

    public final JsonArray canteens = StubServer.seed("canteens").getAsJsonArray("canteens");

    public Canteens(StubServer s) {
        s.route("GET", "/mall4cloud_catering/e/mealproviding/camera/getCateringTree", r -> canteens);
    }

    /** The name of the canteen with that ckId, null when there is none. */
    public String name(long ckId) {
        for (JsonElement c : canteens) {
            if (c.getAsJsonObject().get("ckId").getAsLong() == ckId) return c.getAsJsonObject().get("name").getAsString();
        }
        return null;
    }
}
