/*
 * Starts a Spine animation on track 0 of the held drawable when run, with the mode fixed at
 * construction. Mode 0 looks up "att" first, resets the state's speed, plays the clip once and
 * attaches a CleanupTask in mode 2 as a state listener. Any other mode loops "active" by name.
 */
package app.game;

import app.anim.AnimatedDrawable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Animation;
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
        Animation anim;
        AnimationState currentState;
        switch (mode) {
            case 0:
                anim = target.getSkeleton().getData().findAnimation("att");
                // A missing clip throws before the state is touched, so whatever is already on the
                // track keeps playing.
                if (anim == null) {
                    throw new IllegalArgumentException("Animation not found: " + "att");
                }
                currentState = target.getAnimationState();

                // The time scale belongs to the whole state, so a speed set earlier would
                // otherwise also change how fast the attack plays.
                currentState.setTimeScale(1.0F);
                currentState.setAnimation(0, anim, false);
                CleanupTask cleanup = new CleanupTask(target, 2);
                currentState.addListener(cleanup);
                return;
            default:
                // Looking the clip up by name makes Spine throw IllegalArgumentException if
                // "active" is absent.
                this.target.getAnimationState().setAnimation(0, "active", true);
                return;
        }
    }
}
