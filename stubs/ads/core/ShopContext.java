// Stand-in for the Chartboost SDK's video tracking session (decompiled name) (decompiled here as ads.core.ShopContext): only the members that the code calls.
package ads.core;

public class ShopContext {
    public void pause() {
    }

    public void mute() {
    }

    public void unmute() {
    }
}
