/*
 * Contract for a component that is given two loopers, rates how well it supports a stream format,
 * and builds either a session or a license session from an init request plus a format, with
 * prepare and release around its use.
 */
package app.drm;

import android.os.Looper;

import com.facebook.internal.DefaultHook;

import app.ads.AdAdapterAd;
import app.ads.dispatch.Looper2;
import app.drm.init.DrmInitRequest;
import app.media.StreamFormat;

public interface DrmSessionManager {
    public static final DefaultHook DEFAULT = new DefaultHook(0);

    void attachLooper(Looper looper, Looper2 looper2);

    int getSupportLevel(StreamFormat request);

    AdAdapterAd createSession(DrmInitRequest initRequest, StreamFormat request);

    GameState createLicenseSession(DrmInitRequest initRequest, StreamFormat request);

    void prepare();

    void release();
}
