/*
 * Persists the last location time as a long in prefs under a fixed section and key.
 */
package app.location2

class LocationTimeStore(private val _prefs: Prefs) : LocationTimeSource {

    /**
     * With nothing stored, this reads as -600,000, which is ten minutes in milliseconds.
     */
    override var lastLocationTime: Long
        get() = _prefs.getLong("OneSignal", "OS_LAST_LOCATION_TIME", -10 * 60 * 1000L)!!
        set(`value`) {
            _prefs.saveLong("OneSignal", "OS_LAST_LOCATION_TIME", `value`)
        }
}
