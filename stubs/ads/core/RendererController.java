// Stand-in for the Chartboost SDK's template controller (decompiled here as ads.core.RendererController): only the members that the code calls.
package ads.core;

public class RendererController {
    public ValueStore valueStore = new ValueStore();
    public ViewProperties properties = new ViewProperties();
}
