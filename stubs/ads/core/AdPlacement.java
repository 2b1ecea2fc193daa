// Stand-in for the Chartboost SDK's ad type (placement kind): only the members that the code calls.
package ads.core;

public class AdPlacement {
    public String id = "";
}
