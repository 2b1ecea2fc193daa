// Stand-in for com.google.common.util.concurrent.AbstractFuture.Waiter (Guava): only the type is used (the atomic helper's parameters).
package futures;

public final class ResultWaiter {
}
