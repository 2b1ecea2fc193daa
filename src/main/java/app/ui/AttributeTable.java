/*
 * Builds a table of four icon-labelled bars for power, aim, spin and time that compare one CueSpec
 * with another. The constructor builds each row through createAttributeRow, which adds an icon
 * label and a bar as two cells and returns the bar so the constructor can keep it in a field.
 * showTarget can later preview a third spec as deltas on those bars. It reads the fill values that
 * construction set.
 */
package app.ui;

import app.game.AppHelper;
import app.game2.CueSpec;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

public final class AttributeTable extends VisTable {
    public final AttributeBar powerBar;
    public final AttributeBar aimBar;
    public final AttributeBar spinBar;
    public final AttributeBar timeBar;

    public AttributeTable(CueSpec from, CueSpec to) {
        this(null, from, to, "b-medium", true);
    }

    /**
     * With twoColumns each attribute gets its own row of two cells (icon label, then bar).
     * Otherwise power and aim share one row and spin and time the next, giving four cells per row,
     * which is why the header spans 2 or 4 columns. A null from makes every bar start at 0, but to
     * must not be null.
     */
    public AttributeTable(String header, CueSpec from, CueSpec to, String labelStyleName, boolean twoColumns) {
        this.defaults().space(2.0F, 8.0F, 2.0F, 8.0F);
        if (header != null && !header.isEmpty()) {
            this.add(new VisLabel(header, "b-medium")).left().colspan(twoColumns ? 2 : 4).padLeft(36.0F).row();
        }

        this.powerBar = this.createAttributeRow(from == null ? 0 : from.power, to.power, "power", labelStyleName);
        if (twoColumns) {
            this.row();
        }

        this.aimBar = this.createAttributeRow(from == null ? 0 : from.aim, to.aim, "aim", labelStyleName);
        this.row();
        this.spinBar = this.createAttributeRow(from == null ? 0 : from.spin, to.spin, "spin", labelStyleName);
        if (twoColumns) {
            this.row();
        }

        this.timeBar = this.createAttributeRow(from == null ? 0 : from.time, to.time, "time", labelStyleName);
    }

    /**
     * The bar starts filled to from and ends at to. The icon is looked up as "attr-" plus the
     * attribute, and the text under "ATTR_NAME." plus the attribute. Icon padding is removed and
     * the label's width is fixed at 36.
     */
    public final AttributeBar createAttributeRow(int from, int to, String attr, String labelStyleName) {
        float labelIconPadding = IconLabel.defaultPadding;
        String iconName = "attr-".concat(attr);
        String labelText = AppHelper.getText("ATTR_NAME.".concat(attr));
        IconLabel iconLabel = new IconLabel(labelText, iconName, labelStyleName);
        iconLabel.setIconPadding(0.0F);
        iconLabel.fixedWidth = 36.0F;
        iconLabel.invalidate();

        AttributeBar bar = new AttributeBar(AttributeBar.trackDrawable);
        bar.endValue = to;
        bar.fillValue = from;
        this.add(iconLabel).left();
        this.add(bar);
        return bar;
    }

    /**
     * Each delta is the target minus the bar's current fill. For example, a fill of 3 and a target
     * power of 5 gives +2, and a lower target gives a negative delta.
     */
    public final void showTarget(CueSpec target) {
        this.powerBar.deltaValue = target.power - this.powerBar.fillValue;
        this.aimBar.deltaValue = target.aim - this.aimBar.fillValue;
        this.spinBar.deltaValue = target.spin - this.spinBar.fillValue;
        this.timeBar.deltaValue = target.time - this.timeBar.fillValue;
    }
}
