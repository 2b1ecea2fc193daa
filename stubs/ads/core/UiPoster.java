// Stand-in for the Chartboost SDK's internal type (decompiled here as ads.core.UiPoster): only the members that the code calls. Runs nothing here.
package ads.core;

public class UiPoster {
    public void post(Runnable action) {
    }
}
