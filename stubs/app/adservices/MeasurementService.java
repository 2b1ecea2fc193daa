// Stand-in for AndroidX Privacy Sandbox's measurement manager (androidx.privacysandbox.ads.adservices.measurement.MeasurementManager): only the members that the code calls.
package app.adservices;

import android.net.Uri;
import android.view.InputEvent;

public interface MeasurementService {
    void registerSource(Uri attributionSource, InputEvent inputEvent);

    int getStatus();

    void registerTrigger(Uri trigger);
}
