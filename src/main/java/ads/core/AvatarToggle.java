package ads.core;

/**
 * The media events of one ad session.
 */
public final class AvatarToggle {
    public final AdSession adSession;

    public AvatarToggle(AdSession adSession) {
        this.adSession = adSession;
    }
}
