/*
 * Loads and plays one rewarded video at a time. The loaded ad is held in result, and loading is
 * cleared under the controller's lock. Button state follows the ad: 2 when an ad arrives and 0
 * when show takes it. After the video is dismissed, the next load starts.
 */
package ads;

import com.ftl.game.android.AndroidLauncher;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.arena.ArenaController;
import app.dispatch.TaggedBoolean;
import app.game.AppHelper;
import app.holder.AdHolder;
import app.progression.ThrowingConsumer;
import app.task.TaskDispatcher;
import app.work.AdSessionConfig;

/**
 * The rewarded video ad of the ad manager. Buttons that offer a video register with it and are
 * enabled while a video is loaded; show plays the loaded video and tells onRewarded once it was
 * watched to the end (whether the reward was earned), then loads the next one.
 */
public class RewardedVideoController extends BaseDialogController {
    /**
     * Handed to the TaskDispatcher that receives the reward while the video plays.
     */
    public final AdSessionConfig manager;

    public RewardedVideoController(AndroidLauncher activity, AdSessionConfig manager) {
        super(activity);
        this.manager = manager;
    }

    @Override
    public void loadContent() {
        AndroidLauncher activity = (AndroidLauncher) this.owner;
        // The load starts on the UI thread, with getLabel as the ad unit id.
        activity.runOnUiThread(() -> RewardedAd.load(activity, getLabel(), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                synchronized (RewardedVideoController.this) {
                    result = ad;
                    loading = false;
                }
                // Buttons are enabled on the main loop, outside the lock, only after result holds
                // the ad.
                AppHelper.postToMain(() -> setButtonsEnabled(2));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A failed load only clears loading; result and the buttons keep their state.
                synchronized (RewardedVideoController.this) {
                    loading = false;
                }
            }
        }));
    }

    public void show(ThrowingConsumer onRewarded) {
        RewardedAd ad;
        // Taking the ad and clearing result in one locked step means two calls to show cannot play
        // the same ad.
        synchronized (this) {
            ad = (RewardedAd) this.result;
            this.result = null;
        }
        setButtonsEnabled(0);
        // pending and earned are shared by the reward listener (TaskDispatcher) and the dismissal
        // callback, so the close handler can see whether the reward was earned.
        AdHolder pending = new AdHolder(onRewarded, 0);
        TaggedBoolean earned = new TaggedBoolean(false);
        // The callback is attached before show, so the dismissal is always caught and the next
        // load always starts.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                finishPending(pending, earned);
                startLoad();
            }
        });
        AndroidLauncher activity = (AndroidLauncher) this.owner;
        activity.runOnUiThread(() -> ad.show(activity, new TaskDispatcher(this.manager, pending, earned)));
    }

    @Override
    public void handleResult(ArenaController result) {
    }

    @Override
    public String getLabel() {
        return "YOUR_REWARDED_AD_UNIT_ID";
    }
}
