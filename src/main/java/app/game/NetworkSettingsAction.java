package app.game;

import ads.ImagePicker;
import app.progression.ThrowingRunnable;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * Network action run on the host activity.
 * <p>
 * Mode 0: enables Wi-Fi through the {@code WifiManager}.<br>
 * Other modes: opens the wireless settings.
 */
public final class NetworkSettingsAction implements ThrowingRunnable {
    public final int mode;
    public final ImagePicker owner;

    public NetworkSettingsAction(ImagePicker imagePicker, int mode) {
        this.mode = mode;
        this.owner = imagePicker;
    }

    @Override
    public final void call() {
        switch (mode) {
            case 0:
                // "wifi" is Context.WIFI_SERVICE. The application context is used, and a missing
                // service means nothing happens.
                WifiManager wifiManager = (WifiManager)owner.app.launcher.
                        getApplicationContext().getSystemService("wifi");
                if (wifiManager != null) {
                    wifiManager.setWifiEnabled(true);
                }
                return;
            default:
                // The string is Settings.ACTION_WIRELESS_SETTINGS, started from the launcher
                // activity.
                Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
                owner.app.launcher.startActivity(intent);
        }
    }
}
