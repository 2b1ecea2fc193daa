// Stand-in for Google's transport runtime (datatransport) SynchronizationGuard: type only.
package sync;

public interface SyncGuard {
}
