/*
 * Horizontal scroll pane that, on each layout, spreads its row's items evenly across the visible
 * width and clips slightly beyond its own bounds.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public final class ItemRowScrollPane extends ScrollPane {

    public final HorizontalGroup rowGroup;
    
    public ItemRowScrollPane(HorizontalGroup widget, ScrollPane.ScrollPaneStyle style, HorizontalGroup rowGroup) {
        super(widget, style);
        this.rowGroup = rowGroup;
    }
    
    // widen the clip area vertically so items drawn slightly outside are not cut off
    @Override
    public boolean clipBegin(float x, float y, float w, float h) {
        // Grows the clip rectangle by 16 below and 16 above, 32 in total.
        return super.clipBegin(x, (y - 16.0f), w, (h + 32.0f));
    }
    
    @Override
    public void layout() {
        HorizontalGroup g = rowGroup;
        if (g.hasChildren()) {
            Actor child = g.getChildren().iterator().next();
            float itemWidth = child.getWidth();
            
            // Uses the first child's width for every item. A width of 1000 with items 200 wide
            // gives 1000/232 = 4 items, space (1000-800)/4.6 ≈ 43.5 and a left pad of about 34.8.
            int nChildren = (int)(this.getWidth() / (itemWidth + 32.0f));
            float space = (this.getWidth() - (itemWidth * nChildren)) / (nChildren + 0.6f);
            
            // spread the leftover width evenly between the items
            g.space(space).padLeft(space * 0.8f).padRight(0.0f).wrapSpace(space);
        }
        // Spacing is set before the superclass lays out, so it takes effect in this same pass.
        super.layout();
    }
    
}
