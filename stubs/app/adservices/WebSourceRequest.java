// Stand-in for AndroidX Privacy Sandbox's measurement request (androidx.privacysandbox.ads.adservices.measurement.WebSourceRegistrationRequest): only the type is used.
package app.adservices;

public class WebSourceRequest {
}
