package app.ui4;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import app.game.AppHelper;
import app.progression.ThrowingRunnable;
import app.ui.CountdownBar;

/**
 * Countdown ring around a portrait; the listener runs once when the time is up.
 */
public final class TurnGauge extends CountdownBar {
    public ThrowingRunnable listener;

    public TurnGauge(TextureAtlas.AtlasRegion region, ThrowingRunnable listener) {
        super(region);
        this.listener = listener;
    }

    public final void setTimeRange(long start, long end) {
        setRange(start, end);
    }

    @Override
    public final void finish() {
        ThrowingRunnable l = this.listener;
        // Cleared first so the listener runs once although act keeps calling finish.
        this.listener = null;
        if (l != null) {
            AppHelper.callSafely(l, true);
        }
    }
}
