/*
 * A modal backdrop that keeps a table centred at full world width. It disposes its image and runs
 * an optional callback once it leaves the stage. Size changes recompute the table's bounds, and
 * removal from the stage triggers the cleanup.
 */
package app.game;

import app.ui.ModalBackdrop;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Disposable;
import com.kotcrab.vis.ui.widget.VisTable;
import com.badlogic.gdx.utils.Align;

public final class ImageOverlay extends ModalBackdrop {
    public final VisTable table;
    public final Cell cell;
    public final Image image;
    public final Runnable onRemoved;

    public ImageOverlay(VisTable table, Cell cell, Image image, Runnable onRemoved) {
        this.table = table;
        this.cell = cell;
        this.image = image;
        this.onRemoved = onRemoved;
        // Called again once the fields are set, so the table is laid out on creation rather than
        // only on the next resize.
        sizeChanged();
    }

    @Override
    public final void sizeChanged() {
        super.sizeChanged();
        // ModalBackdrop's constructor sizes the group before this one has its table; it is sized then.
        if (this.cell == null) return;
        float width = AppHelper.getWorldWidth();
        // The height follows the cell's preferred height, so the table fits its content vertically
        // and spans the whole width.
        float height = this.cell.getPrefHeight();
        Actor actor = this.table;
        actor.setSize(width, height);
        // 1 is Align.center, which centres the origin so any scaling pivots around the middle of
        // the table.
        actor.setOrigin(1);
        actor.setPosition(AppHelper.getCenterX(), AppHelper.getCenterY(), Align.center);
    }

    @Override
    public final void stageChanged() {
        super.stageChanged();

        // The image must implement Disposable, or the cast throws before onRemoved runs.
        if (this.getStage() == null) {
            ((Disposable) this.image).dispose();

            if (this.onRemoved != null) {
                this.onRemoved.run();
            }
        }
    }
}
