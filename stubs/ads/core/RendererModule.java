// Stand-in for the Chartboost SDK's internal renderer module (decompiled here as ads.core.RendererModule): only the members that the code calls.
package ads.core;

public class RendererModule {
    public Object rendererFactory;
}
