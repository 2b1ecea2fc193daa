/*
 * Progress bar using the bg_progress@01 and fg_progress@01 drawables and the skin's b-small label
 * style, with zero for its three long arguments; its label is a RemainingTimeLabel bound to this
 * bar.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.kotcrab.vis.ui.VisUI;

import app.game.AppHelper;

public final class ProgressBar2 extends ProgressBarFill {
    public ProgressBar2() {
        super(AppHelper.getDrawable2("bg_progress@01"), AppHelper.getDrawable2("fg_progress@01"),
                VisUI.getSkin().get("b-small", Label.LabelStyle.class), 0L, 0L, 0L);
    }

    @Override
    public final AnimatedLabel createLabel(long value, Label.LabelStyle style) {
        return new RemainingTimeLabel(this, value, style);
    }

}
