package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.game.AppHelper;

/**
 * One cue attribute as a bar: the track spans endValue, the fill shows fillValue, and a non-zero
 * deltaValue adds a green (gain) or red (loss) part after the fill.
 */
public final class AttributeBar extends Widget {
    public static final Drawable trackDrawable = AppHelper.getDrawable2("bg_progress@01");
    public static final Drawable fillDrawable = AppHelper.getDrawable2("fg_progress@01");
    public static final Color gainColor = new Color(0x6cd93cff);
    public static final Color lossColor = new Color(0xe0423cff);

    public final Drawable track;
    public int endValue;
    public int fillValue;
    public int deltaValue;

    public AttributeBar(Drawable track) {
        this.track = track;
        setSize(getPrefWidth(), getPrefHeight());
    }

    @Override
    public final float getPrefWidth() {
        return 240f;
    }

    @Override
    public final float getPrefHeight() {
        return track == null ? 24f : Math.max(24f, track.getMinHeight());
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        validate();
        float x = getX(), y = getY(), w = getWidth(), h = getHeight();
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        if (track != null) track.draw(batch, x, y, w, h);
        if (endValue <= 0) return;
        float unit = w / endValue;
        int fill = Math.max(0, Math.min(fillValue, endValue));
        int shown = Math.max(0, Math.min(fillValue + deltaValue, endValue));
        // A loss paints the lost part red over the fill; a gain paints the added part green.
        int base = Math.min(fill, shown);
        if (base > 0) fillDrawable.draw(batch, x, y, unit * base, h);
        if (shown != fill) {
            Color tint = shown > fill ? gainColor : lossColor;
            batch.setColor(tint.r, tint.g, tint.b, tint.a * c.a * parentAlpha);
            fillDrawable.draw(batch, x + unit * base, y, unit * Math.abs(shown - fill), h);
        }
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
    }
}
