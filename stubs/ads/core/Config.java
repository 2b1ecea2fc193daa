// Stand-in for the Chartboost SDK's SDK configuration (decompiled here as ads.core.Config): only the members that the code calls.
package ads.core;

public class Config {
    public final org.json.JSONObject json;

    public Config(org.json.JSONObject json) {
        this.json = json;
    }
}
