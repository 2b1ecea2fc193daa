// Stand-in for the Chartboost SDK's application component of its DI graph: type only (decompiled here as ads.core.AdRequestFactory): only the members that the code calls.
package ads.core;

public class AdRequestFactory {
}
