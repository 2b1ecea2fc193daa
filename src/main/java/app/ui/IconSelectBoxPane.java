/*
 * Dropdown pane for an IconSelectBox: it keeps the owning box, which the list uses for icon
 * drawing and width, and builds a DropdownList from the box's list style and the pane's
 * background.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class IconSelectBoxPane extends SelectBox.SelectBoxScrollPane {
    public final IconSelectBox owner;

    public IconSelectBoxPane(IconSelectBox owner, IconSelectBox selectBox) {
        super(selectBox);

        this.owner = owner;
    }

    @Override
    public final List newList() {
        Drawable background = this.getStyle().background;
        DropdownList list = new DropdownList(this, this.getSelectBox().getStyle().listStyle, background);
        return list;
    }
}
