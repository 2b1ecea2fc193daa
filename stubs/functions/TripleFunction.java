// Stand-in for a three-argument SDK callback type (a Kotlin Function3 lambda) held by app.work.PurchaseHandler kind 4: type only.
package functions;

public interface TripleFunction {
}
