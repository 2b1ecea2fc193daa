// Stand-in for an SDK component factory interface that the shrinker merged into app.work.PurchaseHandler: type only.
package backend;

public interface ComponentFactory {
}
