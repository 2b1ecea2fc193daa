// Stand-in for the Chartboost SDK's cache settings: type only (decompiled here as ads.core.CacheConfig): only the members that the code calls.
package ads.core;

public class CacheConfig {
}
