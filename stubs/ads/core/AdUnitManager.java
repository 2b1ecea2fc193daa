// Stand-in for the Chartboost SDK's ad unit manager (render/track side): only the members that the code calls. Shows no ad.
package ads.core;

import errors.AdError;

public class AdUnitManager {
    public AppRequest currentRequest;
    public AdPresenter presenter;
    public AdPlatform platform = new AdPlatform();
    public AssetCache assetCache = new AssetCache();
    public AdPlacement placement = new AdPlacement();
    public BidLoader bidLoader = new BidLoader();

    public void reportShowFailure(AppRequest request, AdError error) {
    }

    public void reportLoadFailure(AppRequest request, AdError error) {
    }

    public void track(ArenaScreen event) {
    }

    public void render(AppRequest request) {
    }
}
