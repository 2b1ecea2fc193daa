package app.game;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;

/**
 * Horizontal group whose behaviour depends on the mode: mode 1 re-centers
 * its origin on size changes, mode 0 releases the {@code reward_blink}
 * skeleton data when removed from the stage.
 */
public final class RewardRow extends HorizontalGroup {
    public final int mode;

    public RewardRow(int classicMode) {
        this.mode = classicMode;
    }

    @Override
    public void sizeChanged() {
        switch (mode) {
            case 1:
                super.sizeChanged();
                // Align 1 is Align.center, so the origin stays centered and scale or rotation acts
                // around the middle.
                this.setOrigin(1);
                break;
            default:
                super.sizeChanged();
        }

    }

    @Override
    public void stageChanged() {
        switch (mode) {
            case 0:
                super.stageChanged();
                Stage stage = this.getStage();
                // A null stage means the row was removed, and only then is reward_blink released.
                if (stage == null) {
                    AppHelper.game.releaseSkeletonData("reward_blink");
                }
                break;
            default:
                super.stageChanged();
        }

    }
}
