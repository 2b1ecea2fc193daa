package ads;

/**
 * An ad event for a loaded ad.
 */
public final class AdAdapterAd {
    public final Object ad;

    public AdAdapterAd(Object ad) {
        this.ad = ad;
    }
}
