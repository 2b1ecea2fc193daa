// Stand-in for the Chartboost SDK's context component (decompiled here as ads.core.ContextComponent): only the members that the code calls.
package ads.core;

public class ContextComponent {
    public final android.content.Context context;

    public ContextComponent(android.content.Context context) {
        this.context = context;
    }
}
