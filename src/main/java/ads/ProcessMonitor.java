package ads;

/**
 * A store purchase waiting to be completed with the game: product id, request id, order id and the
 * store's transaction data, as saved under "iap.awaitingTransaction" / "iap.pendingTransactions".
 */
public final class ProcessMonitor {

    public final String id;
    public final String requestId;
    public final String orderId;
    public final String data;

    public ProcessMonitor(String id, String requestId, String orderId, String data) {
        this.id = id;
        this.requestId = requestId;
        this.orderId = orderId;
        this.data = data;
    }
}
