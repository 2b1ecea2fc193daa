/*
 * Dropdown list for an IconSelectBox's pop-up pane: each row is drawn with the owning box's icon
 * before its text, and the list's preferred width follows the owning box rather than its items.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class DropdownList extends List {
    public final Drawable background;
    public final IconSelectBoxPane pane;

    public DropdownList(IconSelectBoxPane pane, ListStyle style, Drawable background) {
        super(style);
        this.pane = pane;
        this.background = background;
    }

    @Override
    public final GlyphLayout drawItem(Batch batch, BitmapFont font, int index, Object item, float x, float y, float width) {
        KeyLabel keyLabel = (KeyLabel) item;
        Drawable icon = this.pane.owner.drawIcon(batch, font, keyLabel, x, y);
        // With an icon, the text moves right by the icon's width plus an 8-pixel gap; e.g. a
        // 24-wide icon shifts the text 32 and narrows it by 32.
        float offset = 0.0F;
        if (icon != null) {
            offset = 8.0F + icon.getMinWidth();
        }
        return super.drawItem(batch, font, index, keyLabel, x + offset, y, width - offset);
    }

    @Override
    public final float getPrefWidth() {
        // List's constructor asks for the size before the pane is set.
        if (this.pane == null) return super.getPrefWidth();
        float width = this.pane.owner.getWidth();
        // The pane background's left and right borders are taken off, e.g. an owner width of 200
        // with borders of 10 and 10 gives 180.
        Drawable background = this.background;
        if (background != null) {
            width = width - (background.getLeftWidth() + background.getRightWidth());
        }

        return width;
    }
}
