// Stand-in for the Chartboost SDK's video event counters (decompiled here as ads.core.VideoCounts): only the members that the code calls.
package ads.core;

public class VideoCounts {
    public int complete;
    public int start;
}
