// Stand-in for OneSignal's preferences service (com.onesignal.core.internal.preferences.IPreferencesService): only the members that the code calls.
package app.location2;

public interface Prefs {
    Long getLong(String store, String key, Long defValue);

    void saveLong(String store, String key, Long value);
}
