// Stand-in for the Facebook SDK's com.facebook.UserSettingsManager (obfuscated K_2): the codeless-setup setting is always off: only the members that the code calls.
package com.facebook;

public final class K_2 {
    public static final K_2 a = new K_2();
    public static final Setting g = new Setting();

    private K_2() {
    }

    /** Loads the user settings (nothing to load here). */
    public void e() {
    }

    /** One boolean user setting. */
    public static final class Setting {
        public boolean a() {
            return false;
        }
    }
}
