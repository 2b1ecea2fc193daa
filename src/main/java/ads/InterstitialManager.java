package ads;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Keeps at most one interstitial ad loaded for the activity. scheduleLoad starts a load unless
 * one is running or an ad is ready; AdLoadRunnable does the load on the UI thread.
 */
public final class InterstitialManager {
    public final Activity activity;
    public InterstitialAd ad;
    public boolean loading;

    public InterstitialManager(Activity activity) {
        this.activity = activity;
    }

    public final synchronized void scheduleLoad() {
        if (this.loading || this.ad != null) {
            return;
        }
        this.loading = true;
        this.activity.runOnUiThread(new AdLoadRunnable(this, 0));
    }
}
