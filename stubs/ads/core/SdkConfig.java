// Stand-in for the Chartboost SDK's internal type (decompiled here as ads.core.SdkConfig): only the members that the code calls.
package ads.core;

public class SdkConfig {
    public static final SdkConfig instance = new SdkConfig();
}
