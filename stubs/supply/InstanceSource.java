// Stand-in for javax.inject.Provider as the Firebase SDKs use it.
package supply;

public interface InstanceSource {
    Object get();
}
