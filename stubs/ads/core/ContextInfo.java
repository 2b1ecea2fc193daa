// Stand-in for the Chartboost SDK's context info (decompiled here as ads.core.ContextInfo): only the members that the code calls.
package ads.core;

public class ContextInfo {
    public final android.content.Context context;

    public ContextInfo(android.content.Context context) {
        this.context = context;
    }
}
