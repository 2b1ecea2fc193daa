// Stand-in for the Chartboost SDK's internal type (decompiled here as ads.core.ConfigStore): only the members that the code calls.
package ads.core;

public class ConfigStore {
    public static final ConfigStore Default = new ConfigStore();
}
