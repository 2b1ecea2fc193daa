// Stand-in for the Chartboost SDK's size/position helper (decompiled here as ads.core.AdSize2): only the members that the code calls.
package ads.core;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSize2 {
    /** The position as JSON text: x, y, width, height. */
    public static String positionJson(int x, int y, int width, int height) {
        try {
            return new JSONObject().put("x", x).put("y", y).put("width", width).put("height", height).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
