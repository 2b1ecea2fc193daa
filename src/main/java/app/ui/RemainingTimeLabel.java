package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.game.AppHelper;

public final class RemainingTimeLabel extends AnimatedLabel {
    public final ProgressBar2 owner;

    public RemainingTimeLabel(ProgressBar2 owner, long value, Label.LabelStyle style) {
        super(value, style);
        this.owner = owner;
    }

    @Override
    public final String formatValue(long value) {
        // The first call comes from AnimatedLabel's constructor, before owner is set; ProgressBar2
        // starts with a total of 0 then.
        long total = this.owner == null ? 0L : this.owner.total;
        if (value >= total) {
            return AppHelper.getText("COMPLETED");
        } else {
            return AppHelper.formatRatio(value, total);
        }
    }
}
