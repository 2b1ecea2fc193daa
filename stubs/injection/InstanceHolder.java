// Stand-in for Dagger's dagger.internal.InstanceFactory as the Firebase SDKs use it (holds one instance).
package injection;

public class InstanceHolder {
    public Object instance;
}
