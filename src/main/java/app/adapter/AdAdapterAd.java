package app.adapter;

/**
 * An ad adapter whose holder keeps the ad's view panel.
 */
public class AdAdapterAd {
    public Object holder;
}
