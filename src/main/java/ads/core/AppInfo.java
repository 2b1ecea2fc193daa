package ads.core;

/**
 * Last app version name read from the package manager.
 */
public final class AppInfo {
    public static String versionName;
}
