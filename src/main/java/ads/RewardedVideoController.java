package ads;

import app.progression.ThrowingConsumer;

/**
 * The rewarded video ad of the ad manager. Buttons that offer a video register with it and are
 * enabled while a video is loaded; show plays the loaded video and tells onRewarded once it was
 * watched to the end.
 */
public abstract class RewardedVideoController extends BaseDialogController {
    public abstract void show(ThrowingConsumer onRewarded);
}
