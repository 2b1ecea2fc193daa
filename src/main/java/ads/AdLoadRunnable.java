/*
 * Runs one of two interstitial-ad steps for an InterstitialManager, chosen by kind. Kind 0 starts
 * an asynchronous load whose outcome reaches an InterstitialLoadCallback; any other kind asks the
 * manager to schedule a load. If starting the load throws, the manager's loading flag is reset
 * under the manager's own lock and a kind-1 runnable is queued, so the retry comes back in through
 * scheduleLoad.
 */
package ads;

import android.util.Log;

import com.ftl.game.android.AndroidLauncher;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.game.AppHelper;

public final class AdLoadRunnable implements Runnable {
    public final InterstitialManager owner;
    public final int kind;

    @Override
    public final void run() {
        final int action = this.kind;
        switch (action) {
            case 0: {
                final InterstitialManager owner = this.owner;
                // This catch only sees exceptions thrown while the request is being started;
                // failures reported later go to the callback instead.
                try {
                    AdRequest request = new AdRequest.Builder().build();
                    InterstitialAd.load((AndroidLauncher) owner.activity, "YOUR_INTERSTITIAL_AD_UNIT_ID", request, new InterstitialLoadCallback(owner, 0));
                } catch (Exception ex) {
                    Log.e("InterstitialAds", "Loading failed: " + ex);
                    // Retries the load after 30 seconds.
                    synchronized (owner) {
                        owner.loading = false;
                        AppHelper.scheduleDelayed(new AdLoadRunnable(owner, 1), 30.0F);
                    }
                }
                break;
            }
            default: {
                this.owner.scheduleLoad();
                break;
            }
        }
    }

    public AdLoadRunnable(InterstitialManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
