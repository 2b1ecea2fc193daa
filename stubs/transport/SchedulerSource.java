// Stand-in for the provider of Google's transport runtime (datatransport) work scheduler (a javax.inject.Provider).
package transport;

public interface SchedulerSource {
    Object get();
}
