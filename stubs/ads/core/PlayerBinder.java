// Stand-in for the Chartboost SDK's network response (decompiled name) (decompiled here as ads.core.PlayerBinder): only the members that the code calls.
package ads.core;

public class PlayerBinder {
    public byte[] body;
}
