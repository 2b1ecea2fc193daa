// Stand-in for Firebase Sessions' SessionLifecycleServiceBinder (firebase-sessions): type only.
package sessions;

public class ServiceBinder {
}
