// Stand-in for OneSignal's location preferences (com.onesignal.location.internal.preferences.ILocationPreferencesService): only the members that the code implements.
package app.location2

interface LocationTimeSource {
    var lastLocationTime: Long
}
