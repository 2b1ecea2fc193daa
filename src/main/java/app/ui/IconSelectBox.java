/*
 * Select box that shows a per-item icon before each label, both in the closed box and in its
 * dropdown. Subclasses choose the icon in iconFor and drawIcon paints it. newScrollPane installs
 * an IconSelectBoxPane, whose list calls back into drawIcon.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.kotcrab.vis.ui.widget.VisSelectBox;

public abstract class IconSelectBox extends VisSelectBox {
    // Draws the item's icon in front of its text
    @Override
    public final GlyphLayout drawItem(Batch batch, BitmapFont font, Object item, float x, float y, float width) {
        // Items must be KeyLabel instances; anything else throws ClassCastException here.
        KeyLabel keyLabel = (KeyLabel) item;
        Drawable icon = drawIcon(batch, font, keyLabel, x, y);
        float offset = 0.0F;
        if (icon != null) {
            offset = 8.0F + icon.getMinWidth();
        }
        return super.drawItem(batch, font, keyLabel, x + offset, y, width - offset);
    }

    public final Drawable drawIcon(Batch batch, BitmapFont font, KeyLabel keyLabel, float x, float y) {
        Drawable icon = iconFor(keyLabel);
        if (icon != null) {
            float capHeight = font.getCapHeight();
            // The icon is drawn at its min size with its centre at y minus half the font's cap
            // height; e.g. an icon 24 high with cap height 16 has its bottom 20 below y.
            icon.draw(batch, x, y - (icon.getMinHeight() + capHeight) / 2, icon.getMinWidth(), icon.getMinHeight());
        }
        return icon;
    }

    public abstract Drawable iconFor(KeyLabel keyLabel);

    @Override
    public final SelectBox.SelectBoxScrollPane newScrollPane() {
        return new IconSelectBoxPane(this, this);
    }
}
