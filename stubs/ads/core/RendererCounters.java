// Stand-in for the Chartboost SDK's renderer video state (decompiled here as ads.core.RendererCounters): only the members that the code calls.
package ads.core;

public class RendererCounters {
    public VideoCounts counts = new VideoCounts();
    public VideoPlayerBase player;
}
