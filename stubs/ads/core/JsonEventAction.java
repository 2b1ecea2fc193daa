// Stand-in for the Chartboost SDK's template event step with JSON arguments (decompiled here as ads.core.JsonEventAction): only the members that the code calls.
package ads.core;

import org.json.JSONObject;

public class JsonEventAction implements Runnable {
    public final Object bridge;
    public final JSONObject json;
    public final int kind;

    public JsonEventAction(Object bridge, JSONObject json, int kind) {
        this.bridge = bridge;
        this.json = json;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
