// Stand-in for the Chartboost SDK's ad controller (shows nothing here) (decompiled here as ads.core.AdController): only the members that the code calls.
package ads.core;

public class AdController {
    public AdController(AppContext appContext, ConfigModel config, AdRequestFactory requestFactory, AdCache cache, ComponentGroup componentGroup) {
    }
}
