// Stand-in for AndroidX Privacy Sandbox's future-based measurement API (androidx.privacysandbox.ads.adservices.java.measurement.MeasurementManagerFutures):
// only the members that the code implements.
package app.measurement;

import android.net.Uri;
import android.view.InputEvent;

import app.adservices.AppSourceRequest;
import app.adservices.DeletionRequest;
import app.adservices.WebSourceRequest;
import app.adservices.WebTriggerRequest;
import app.futures.ResultFuture;
import kotlin.Unit;

/**
 * Declares each measurement call as an abstract future-returning method, so every behaviour comes
 * from the subclass the code supplies.
 */
public abstract class MeasurementManagerBase {
    public abstract ResultFuture<Unit> deleteRequest(DeletionRequest deletionRequest);

    public abstract ResultFuture<Unit> registerClick(Uri attributionSource, InputEvent event);

    public abstract ResultFuture<Unit> registerTrigger(Uri trigger);

    public abstract ResultFuture<Unit> registerWebSource(WebSourceRequest request);

    public abstract ResultFuture<Unit> registerWebTrigger(WebTriggerRequest request);

    public abstract ResultFuture<Unit> registerAppSource(AppSourceRequest request);

    public abstract ResultFuture<Integer> getStatus();
}
