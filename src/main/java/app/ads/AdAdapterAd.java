package app.ads;

/**
 * A DRM session a session manager hands out.
 */
public interface AdAdapterAd {
}
