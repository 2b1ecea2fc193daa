// Stand-in for the Chartboost SDK's ad unit presenter (decompiled here as ads.core.AdPresenter): only the members that the code calls.
package ads.core;

public class AdPresenter {
    public AdUnitManager host;
    public AdUnitManager manager;
}
