// Stand-in for the Chartboost SDK's ad unit (payload of an app request): only the members that the code calls.
package ads.core;

public class AdSettings {
    public boolean isBidding;
    public String bidPayload;
    public String markup;
}
