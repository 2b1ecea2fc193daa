// Stand-in for AndroidX Privacy Sandbox's measurement request (androidx.privacysandbox.ads.adservices.measurement.WebTriggerRegistrationRequest): only the type is used.
package app.adservices;

public class WebTriggerRequest {
}
