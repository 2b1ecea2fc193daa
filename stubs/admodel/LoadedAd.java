// Stand-in for the Chartboost SDK's loaded ad (decompiled here as admodel.LoadedAd): type only: only the members that the code calls.
package admodel;

public class LoadedAd {
}
