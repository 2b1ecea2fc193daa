package app.game;

import app.ui.ClipGroup;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.utils.Array;
import com.kotcrab.vis.ui.widget.VisTable;
import com.badlogic.gdx.utils.Align;

/**
 * Table that places {@code this.anchor} horizontally centered, with its
 * bottom on the top edge of the actor in the second cell.
 */
public final class FooterTable extends VisTable {
    public final ClipGroup anchor;

    public FooterTable(ClipGroup anchor) {
        this.anchor = anchor;
    }

    @Override
    public final void layout() {
        // Lay out first so the second cell's actor has its final position.
        super.layout();
        Array<Cell> cells = this.getCells();
        Actor actor = null;
        // With fewer than two cells the anchor is left where it is.
        if (cells != null && cells.size >= 2) {
            actor = cells.get(1).getActor();
        }

        if (actor != null) {
            float x = this.getWidth() / 2.0F;
            float y = actor.getY();
            float height = y + actor.getHeight();
            // Align 4 is Align.bottom. The anchor's bottom-center lands at the table's horizontal
            // middle, on the actor's top edge.
            this.anchor.setPosition(x, height, Align.bottom);
        }
    }
}
