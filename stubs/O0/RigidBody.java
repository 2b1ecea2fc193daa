// Stand-in for the Chartboost SDK's payload store (decompiled here as O0.RigidBody): only the members that the code calls.
package O0;

public class RigidBody {
    public final Object preferences;
    public final Object eventTracker;

    public RigidBody(Object preferences, Object eventTracker) {
        this.preferences = preferences;
        this.eventTracker = eventTracker;
    }
}
