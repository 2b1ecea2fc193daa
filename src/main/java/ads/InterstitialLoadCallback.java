/*
 * Takes the outcome of one interstitial load and writes it into the InterstitialManager's shared
 * ad and loading fields, under the same lock as its synchronized scheduleLoad.
 */
package ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.game.AppHelper;

/**
 * Result of one interstitial load: a loaded ad is kept by the manager; a failed load is tried
 * again after 30 seconds.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialManager owner;
    public final int kind;

    public InterstitialLoadCallback(InterstitialManager owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        // Setting ad and clearing loading in one locked step means scheduleLoad sees a ready ad
        // and never starts a second load.
        synchronized (this.owner) {
            this.owner.ad = ad;
            this.owner.loading = false;
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        Log.e("InterstitialAds", "Loading failed: " + error);
        synchronized (this.owner) {
            this.owner.loading = false;
            // loading is cleared first so it does not block later loads; the retry is an
            // AdLoadRunnable of kind 1, scheduled 30 seconds later.
            AppHelper.scheduleDelayed(new AdLoadRunnable(this.owner, 1), 30.0F);
        }
    }
}
