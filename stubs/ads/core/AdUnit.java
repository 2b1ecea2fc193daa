// Stand-in for the Chartboost SDK's ad unit: type only (decompiled here as ads.core.AdUnit): only the members that the code calls.
package ads.core;

public class AdUnit {
}
