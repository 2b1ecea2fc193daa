// Stand-in for the Chartboost SDK's tracking event names: only the members that the code calls.
package ads.core;

public enum AdEvent {
    START
}
