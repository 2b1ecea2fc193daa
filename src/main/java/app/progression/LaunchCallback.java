package app.progression;

/**
 * Told whether a campaign stage may start (Boolean). When it may, the stage's play screen is built
 * and faded in, with the launcher's practice screen as its parent.
 */
public final class LaunchCallback implements ThrowingConsumer {
    public final MatchLauncher owner;
    public final int tag;

    public LaunchCallback(MatchLauncher owner, int tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void accept(Object started) {
        if (!Boolean.TRUE.equals(started)) {
            return;
        }
        MatchLauncher launcher = this.owner;
        new PracticeStageScreen(launcher, launcher.screen, launcher.level).transitionTo("fade", null, false);
    }
}
