/*
 * Modal victory screen. It places an icon, a title group, a button table stretched to world width
 * and an optional caption. On removal from the stage it releases skeleton data, "victory" in mode
 * 0 and "result" otherwise. It then hands the payload's value to the callback. In mode 0 this
 * starts MatchStartAction with the two flags.
 */
package app.progression;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import app.dispatch.TaggedBoolean;
import app.game.AppHelper;
import app.holder.AdHolder;
import app.ui.ModalBackdrop;

public final class VictoryDialog extends ModalBackdrop
{
    public final VisLabel caption;
    /**
     * Its runtime type must match the mode, as the close step casts it.
     */
    public final ThrowingConsumer callback;
    /**
     * An AdHolder in mode 0, a TaggedBoolean in other modes.
     */
    public final Object payload;
    public final Image icon;
    public final Group panel;
    public final VisTable buttons;
    public final int mode;

    public VictoryDialog(ThrowingConsumer callback, Object payload, Image _icon, Group panel, VisTable _buttonsTbl, VisLabel _debugLabel, int mode)
    {
        super();
        this.mode = mode;
        this.payload = payload;
        this.icon = _icon;
        this.panel = panel;
        this.buttons = _buttonsTbl;
        this.caption = _debugLabel;
        this.callback = callback;
        sizeChanged();
    }

    @Override
    public void sizeChanged() {
        // ModalBackdrop's constructor sizes the backdrop before the fields are set; the constructor lays out again.
        if (icon == null) return;
        switch (mode) {
            case 0: {
                super.sizeChanged();
                // Mode 0 lifts the icon 24 over centre and the title 104 above it; on a 720-tall
                // backdrop that is y 384 and 488.
                float w = getWidth() / 2, h = getHeight() / 2 + 24;
                icon.setPosition(w, h, Align.center);
                panel.setPosition(w, h + 104, Align.center);
                // Packing first makes getHeight reflect the buttons before the Y position uses it;
                // the width is then widened to the world width.
                buttons.pack();
                buttons.setWidth(AppHelper.getWorldWidth());
                buttons.setOrigin(Align.center);
                // e.g. with getCenterY 360 and a button height of 80, y = 360 - 40 - 144 =
                // 176.
                buttons.setY(AppHelper.getCenterY() - buttons.getHeight() / 2 - 144);
                if (caption != null) {
                    caption.setPosition(AppHelper.getCenterX(), 48, Align.center);
                }
                return;
            }
            default: {
                super.sizeChanged();
                // Other modes sit higher with a closer title; on a 720-tall backdrop, icon at 408
                // and title at 473.
                float w = getWidth() / 2, h = getHeight() / 2 + 48;
                icon.setPosition(w, h, Align.center);
                panel.setPosition(w, h + 65, Align.center);
                buttons.pack();
                buttons.setWidth(AppHelper.getWorldWidth());
                buttons.setOrigin(Align.center);
                buttons.setY(AppHelper.getCenterY() - buttons.getHeight() / 2 - 144);
                if (caption != null) {
                    caption.setPosition(AppHelper.getCenterX(), 48, Align.center);
                }
                return;
            }
        }
    }

    @Override
    public void stageChanged() {
        switch (mode) {
            case 0: {
                super.stageChanged();
                if (getStage() == null) {
                    AppHelper.game.releaseSkeletonData("victory");

                    // Mode 0 needs an AdHolder whose value is a boolean[], and a MatchStartAction
                    // callback. Other modes need a TaggedBoolean and a FloorExitHandler. Any other
                    // pairing throws ClassCastException.
                    AdHolder data = (AdHolder) payload;
                    boolean[] userFlags = (boolean[]) data.value;
                    AppHelper.invokeSafely((MatchStartAction) callback, userFlags, true);
                }
                return;
            }
            default: {
                super.stageChanged();
                if (getStage() == null) {
                    AppHelper.game.releaseSkeletonData("result");

                    TaggedBoolean holder = (TaggedBoolean) payload;
                    Boolean data = holder.value;
                    // The Boolean is passed on unchanged, null included.
                    AppHelper.invokeSafely((FloorExitHandler) callback, data, true);
                }
                return;
            }
        }
    }
}
