// Stand-in for the Chartboost SDK's ad asset cache: only the members that the code calls. Holds no assets.
package ads.core;

public class AssetCache {
    public boolean hasAssets(AdSettings adUnit) {
        return false;
    }
}
