// Stand-in for the Chartboost SDK's banner size data of an app request: only the members that the code calls.
package ads.core;

public class BannerData {
}
