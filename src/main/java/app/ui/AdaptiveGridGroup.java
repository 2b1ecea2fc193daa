package app.ui;

import com.kotcrab.vis.ui.layout.GridGroup;

public final class AdaptiveGridGroup extends GridGroup {
    @Override
    public final void sizeChanged() {
        super.sizeChanged();
        // Spread the leftover width evenly between the columns that fit.
        float w = this.getWidth();
        // E.g. width 400, item 76: 400/80 gives 5 columns, spacing (400-380)/4 = 5.
        int availableColumns = (int)(w / (this.getItemWidth() + 4F));
        if (availableColumns > 1) {
            this.setHorizontalSpacing((w - this.getItemWidth() * availableColumns) / (availableColumns - 1));
        }

    }
}
