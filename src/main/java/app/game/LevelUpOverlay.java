package app.game;

import app.dispatch.DisposableRegistry;
import app.ui.ModalBackdrop;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.kotcrab.vis.ui.widget.VisTable;
import com.badlogic.gdx.utils.Align;

/**
 * Level-up overlay: keeps the icon, ribbon, sparkles and content table
 * positioned around the center. When removed from the stage it releases the
 * {@code level_up} skeleton data and disposes its registry.
 */
public final class LevelUpOverlay extends ModalBackdrop {
    public final DisposableRegistry listener;
    public final Image icon;
    public final Group ribbon;
    public final Group sparkles;
    public final VisTable contentTable;

    public LevelUpOverlay(DisposableRegistry listener, Image icon, Group ribbon, Group sparkles, VisTable contentTable) {
        this.listener = listener;
        this.icon = icon;
        this.ribbon = ribbon;
        this.sparkles = sparkles;
        this.contentTable = contentTable;
        sizeChanged();
    }

    @Override
    public final void sizeChanged() {
        // ModalBackdrop's constructor sizes the backdrop before the fields are set; the constructor lays out again.
        if (icon == null) return;
        super.sizeChanged();
        float centerX = getWidth() / 2.0F;
        // Align 1 is Align.center, so each element is placed by its center. E.g. height 720 gives
        // contentY 440, the ribbon at 704 and the sparkles at 448.
        float contentY = getHeight() / 2.0F + 80.0F;
        this.icon.setPosition(centerX, contentY, Align.center);
        this.ribbon.setPosition(centerX, contentY + 264.0F, Align.center);
        this.sparkles.setPosition(centerX, contentY + 8.0F, Align.center);
        // Pack first so the height used below is the preferred height; the width is then
        // overridden.
        this.contentTable.pack();
        this.contentTable.setWidth(AppHelper.getWorldWidth());
        this.contentTable.setOrigin(1);
        this.contentTable.setY(AppHelper.getCenterY() - this.contentTable.getHeight() / 2.0F - 144.0F);
    }

    @Override
    public final void stageChanged() {
        super.stageChanged();
        Stage stage = this.getStage();
        // A null stage means the overlay was removed, so the shared skeleton data is released and
        // the registry disposed. Re-adding the overlay reopens the registry, so it can be shown
        // again.
        if (stage == null) {
            AppHelper.game.releaseSkeletonData("level_up");
            this.listener.dispose();
        } else {
            this.listener.reopen();
        }

    }
}
