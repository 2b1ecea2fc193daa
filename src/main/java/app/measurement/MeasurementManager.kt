/*
 * Adapts MeasurementService to the ResultFuture API. registerClick, getStatus and registerTrigger
 * each start the matching delegate call with async in a new CoroutineScope on Dispatchers.Default,
 * then convert the resulting Deferred with FutureAdapter.fromDeferred.
 */
package app.measurement

import android.net.Uri
import android.view.InputEvent
import app.adservices.AppSourceRequest
import app.adservices.DeletionRequest
import app.adservices.MeasurementService
import app.adservices.WebSourceRequest
import app.adservices.WebTriggerRequest
import app.concurrent.FutureAdapter
import app.futures.ResultFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

public class MeasurementManager(val delegate: MeasurementService) : MeasurementManagerBase() {
    /**
     * A fresh scope is created for every call and is not kept or cancelled here, so the work is
     * not tied to the caller. The event may be null and is passed through unchanged.
     */
    override fun registerClick(attributionSource: Uri, event: InputEvent?): ResultFuture<Unit> = FutureAdapter.fromDeferred(CoroutineScope(Dispatchers.Default).async {
        delegate.registerSource(attributionSource, event)})

    override fun deleteRequest(deletionRequest: DeletionRequest): ResultFuture<Unit> = throw NullPointerException()

    /**
     * The Int in the returned future comes straight from delegate.getStatus().
     */
    override fun getStatus(): ResultFuture<Int> = FutureAdapter.fromDeferred(CoroutineScope(Dispatchers.Default).async {
        delegate.getStatus()})

    override fun registerWebSource(request: WebSourceRequest): ResultFuture<Unit> = throw NullPointerException()

    override fun registerTrigger(trigger: Uri): ResultFuture<Unit> = FutureAdapter.fromDeferred(CoroutineScope(Dispatchers.Default).async {
        delegate.registerTrigger(trigger)})

    override fun registerWebTrigger(request: WebTriggerRequest): ResultFuture<Unit> = throw NullPointerException()

    override fun registerAppSource(request: AppSourceRequest): ResultFuture<Unit> = throw NullPointerException()
}
