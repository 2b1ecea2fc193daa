package app.work;

import com.ftl.game.android.AndroidLauncher;

/**
 * One class for several small holders; each constructor fills the fields of its own use:
 * the ad manager of the launcher (launcher, rewardedVideo), an ad measurement configuration
 * (creativeType, isolated, impressionOwner, kind), a cue line hit (kind, part, point), and the
 * setup an audio header parser fills (request, seeker).
 */
public final class AdSessionConfig {
    public final int kind;
    public AndroidLauncher launcher;
    public Object rewardedVideo;
    public Object creativeType;
    public boolean isolated;
    public Object impressionOwner;
    public Object part;
    public Object point;
    public Object request;
    public Object seeker;

    /**
     * The launcher's ad manager; its rewarded video starts loading at once.
     */
    public AdSessionConfig(AndroidLauncher launcher) {
        this.kind = 0;
        this.launcher = launcher;
        this.rewardedVideo = new ads.RewardedVideoController(launcher, this);
    }

    public AdSessionConfig(Object creativeType, boolean isolated, Object impressionOwner, int kind) {
        this.kind = kind;
        this.creativeType = creativeType;
        this.isolated = isolated;
        this.impressionOwner = impressionOwner;
    }

    public AdSessionConfig(int kind, Object part, Object point) {
        this.kind = kind;
        this.part = part;
        this.point = point;
    }
}
