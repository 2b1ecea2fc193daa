// Stand-in for the Chartboost SDK's Android component of its DI graph: type only (decompiled here as ads.core.AppContext): only the members that the code calls.
package ads.core;

public class AppContext {
}
