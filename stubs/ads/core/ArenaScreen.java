// Stand-in for the Chartboost SDK's tracking event (decompiled here as ads.core.ArenaScreen): only the members that the code calls. Sent nowhere.
package ads.core;

public class ArenaScreen {
    public final AdEvent name;
    public final String message;
    public final String adType;
    public final String location;

    public ArenaScreen(AdEvent name, String message, String adType, String location, Object mediation, int mask, int flags) {
        this.name = name;
        this.message = message;
        this.adType = adType;
        this.location = location;
    }
}
