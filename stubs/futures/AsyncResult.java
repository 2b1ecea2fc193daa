// Stand-in for com.google.common.util.concurrent.AbstractFuture (Guava): only the type is used (the atomic helper's parameters).
package futures;

public abstract class AsyncResult {
}
