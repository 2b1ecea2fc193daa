// Stand-in for the Chartboost SDK's ad view controller (decompiled here as ads.core.AdViewController): only the members that the code calls.
package ads.core;

public class AdViewController {
    public void close() {
    }
}
