// Stand-in for the Chartboost SDK's bid load callback (decompiled here as ads.core.ChatSearchField): only the members that the code calls.
package ads.core;

public class ChatSearchField {
    public final AdUnitManager manager;
    public final Object request;

    public ChatSearchField(AdUnitManager manager, Object request) {
        this.manager = manager;
        this.request = request;
    }
}
