// Stand-in for a Play Billing product/purchase entry parsed from JSON (obfuscated name).
package o;

import org.json.JSONObject;

public class g {
    public final JSONObject json;
    public final String originalJson;

    public g(JSONObject json) {
        this.json = json;
        this.originalJson = json.toString();
    }
}
