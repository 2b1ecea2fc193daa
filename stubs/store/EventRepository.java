// Stand-in for Google's transport runtime (datatransport) EventStore as a type: type only.
package store;

public interface EventRepository {
}
