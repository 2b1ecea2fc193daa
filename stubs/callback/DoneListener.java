// Stand-in for an SDK completion listener interface that the shrinker merged into app.work.PurchaseHandler.
package callback;

public interface DoneListener {
    void onDone();
}
