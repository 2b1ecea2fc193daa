package app.replay;

import com.badlogic.gdx.utils.JsonValue;
import com.facebook.appevents.ShotInputTracker;

/**
 * Tutorial tracker that completes after the ruler rotates to one target angle.
 */
public final class TargetAngleAction extends ShotInputTracker {
    public final double target;
    public final TutorialPlayScreen screen;

    public TargetAngleAction(final TutorialPlayScreen scene, final JsonValue tutorialData) {
        super();
        screen = scene;
        // The target is compared directly with currentShot.angle, so it uses the same angle units.
        target = tutorialData.getDouble("target");
    }

    @Override
    public final boolean acceptsInput() {
        return false;
    }

    /**
     * Waits for a ruler update that crosses or hits the target angle.
     *
     * <p><b>Data path</b></p>
     * <pre>
     *   ruler angle callback
     *   -> compare previous and new angle with target
     *   -> if matched, snap to target and continue tutorial
     * </pre>
     */
    @Override
    public final void onAngleDragged(final double newValue) {
        final TutorialPlayScreen scene = this.screen;
        final double currentAngle = scene.currentShot.angle;
        final double goal = this.target;
        // snap when the target angle lies between currentAngle and newValue
        if ((currentAngle >= goal && newValue <= goal && currentAngle < 0) || (currentAngle <= goal && newValue >= goal && currentAngle * newValue > 0)) {
            scene.rotateCue(goal);
            // Passes control to the next step, whose id may contain $device$.
            scene.selectDeviceFocus(); // next stage
        } else {
            // Otherwise the ruler moves freely to the new angle.
            scene.rotateCue(newValue);
        }
    }
}
