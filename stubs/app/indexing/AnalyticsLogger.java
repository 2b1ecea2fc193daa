// Stand-in for the Facebook SDK class whose implicit event logging DeferredTask kind 14 guards (facebook-core), under the name the code gives it. Only its class is used, as the crash-guard key.
package app.indexing;

public final class AnalyticsLogger {
    private AnalyticsLogger() {
    }
}
