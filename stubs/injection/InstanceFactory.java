// Stand-in for Dagger's dagger.internal.Factory as the Firebase SDKs use it (a provider of one instance).
package injection;

public interface InstanceFactory {
    Object get();
}
