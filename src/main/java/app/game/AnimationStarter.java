package app.game;

import app.anim.AnimatedDrawable;
import app.skeleton.AnimationPlayer;
import app.skeleton.SkeletonAnimation;
import app.ui.CleanupTask;

/**
 * Animation starter for an animated drawable. Mode 0 plays the {@code att}
 * animation once and registers a cleanup task; other modes loop
 * {@code active}.
 */
public final class AnimationStarter implements Runnable {
    public final int mode;
    public final AnimatedDrawable target;

    public AnimationStarter(AnimatedDrawable drawable, int mode) {
        this.mode = mode;
        this.target = drawable;
    }

    @Override
    public final void run() {
        SkeletonAnimation anim;
        AnimationPlayer currentState;
        switch (mode) {
            case 0:
                anim = target.skeleton.data.findAnimation("att");
                if (anim == null) {
                    // A missing att animation throws instead of leaving the drawable idle.
                    throw new IllegalArgumentException("Animation not found: " + "att");
                }
                currentState = target.player;

                // Reset the time scale so an earlier speed change does not carry into this play.
                currentState.timeScale = 1.0F;
                // false means the animation plays once without looping.
                currentState.play(anim, false);
                CleanupTask cleanup = new CleanupTask(target, 2);
                // The cleanup listener is added after play, on the same player.
                currentState.listeners.add(cleanup);
                return;
            default:
                this.target.player.playByName("active", true);
                return;
        }
    }
}
