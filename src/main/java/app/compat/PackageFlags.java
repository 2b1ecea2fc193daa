package app.compat;

import android.content.pm.PackageManager;

/**
 * Package lookup flags for API 33 and later.
 */
public final class PackageFlags {
    public static PackageManager.PackageInfoFlags getMatchFlags() {
        return PackageManager.PackageInfoFlags.of(0L);
    }
}
