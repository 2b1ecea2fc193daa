// Stand-in for AndroidX Privacy Sandbox's measurement request (androidx.privacysandbox.ads.adservices.measurement.DeletionRequest): only the type is used.
package app.adservices;

public class DeletionRequest {
}
