/*
 * Modal lose screen for a practice stage. It places an icon, a title group, a row of two or three
 * buttons and an optional reason label around the centre. When it leaves the stage it releases the
 * "result" skeleton data and runs the runnable held in its AdHolder. Both mode branches do the
 * same layout and close handling.
 */
package app.progression;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisLabel;

import app.game.AppHelper;
import app.holder.AdHolder;
import app.ui.ModalBackdrop;
import app.ui.VideoIconButton;

public final class ResultDialog extends ModalBackdrop {

    /**
     * Its value is run when the dialog is removed.
     */
    public final AdHolder context;
    /**
     * May be null, which switches the row to two buttons.
     */
    public final VideoIconButton retryButton;
    public final VisButton restartButton;
    public final VisButton exitButton;
    /**
     * May be null; placed near the bottom when present.
     */
    public final VisLabel reasonLabel;
    public final Image icon;
    public final Group panel;
    public final int mode;

    public ResultDialog(AdHolder context, Image icon, Group customTitle, VideoIconButton btnRetry, VisButton btnOK, VisButton btnCancel, VisLabel reasonLabel, int mode) {
        super();
        this.mode = mode;
        this.context = context;
        this.icon = icon;
        this.panel = customTitle;
        this.retryButton = btnRetry;
        this.restartButton = btnOK;
        this.exitButton = btnCancel;
        this.reasonLabel = reasonLabel;
        sizeChanged();
    }

    @Override
    public void sizeChanged() {
        // ModalBackdrop's constructor sizes the backdrop before the fields are set; the constructor lays out again.
        if (icon == null) return;
        switch (mode) {
            case 0: {
                super.sizeChanged();
                // On a 1280×720 backdrop, w = 640 and h = 296, so the icon sits at y 328, the
                // title at 392 and the button row at 200.
                float w = getWidth() / 2, h = getHeight() / 2 - 64;
                icon.setPosition(w, h + 32, Align.center);
                panel.setPosition(w, h + 96, Align.center);
                float rowY = h - 96;
                final VisButton _btnOk = restartButton, _btnCancel = exitButton;
                VisButton _btnItem = retryButton;
                if (_btnItem != null) {
                    // Restart is centred, retry ends 16 pixels left of it and exit starts 16
                    // pixels right; with a 200-wide restart button and centre 640, those edges are
                    // 524 and 756.
                    float halfWidth = _btnOk.getWidth() / 2;
                    _btnItem.setPosition(AppHelper.getCenterX() - 16 - halfWidth, rowY, Align.right);
                    _btnOk.setPosition(AppHelper.getCenterX(), rowY, Align.center);
                    _btnCancel.setPosition(AppHelper.getCenterX() + 16 + halfWidth, rowY, Align.left);
                } else {
                    // With two buttons, a 16-pixel gap is centred between restart and exit.
                    _btnOk.setPosition(AppHelper.getCenterX() - 8, rowY, Align.right);
                    _btnCancel.setPosition(AppHelper.getCenterX() + 8, rowY, Align.left);
                }
                if (reasonLabel != null) {
                    // Fixed 48 pixels above the bottom, independent of the button row.
                    reasonLabel.setPosition(AppHelper.getCenterX(), 48, Align.center);
                }
                return;
            }
            default: {
                super.sizeChanged();
                float w = getWidth() / 2, h = getHeight() / 2 - 64;
                icon.setPosition(w, h + 32, Align.center);
                panel.setPosition(w, h + 96, Align.center);
                float rowY = h - 96;
                final VisButton _btnOk = restartButton, _btnCancel = exitButton;
                VisButton _btnItem = retryButton;
                if (_btnItem != null) {
                    float halfWidth = _btnOk.getWidth() / 2;
                    _btnItem.setPosition(AppHelper.getCenterX() - 16 - halfWidth, rowY, Align.right);
                    _btnOk.setPosition(AppHelper.getCenterX(), rowY, Align.center);
                    _btnCancel.setPosition(AppHelper.getCenterX() + 16 + halfWidth, rowY, Align.left);
                } else {
                    _btnOk.setPosition(AppHelper.getCenterX() - 8, rowY, Align.right);
                    _btnCancel.setPosition(AppHelper.getCenterX() + 8, rowY, Align.left);
                }
                if (reasonLabel != null) {
                    reasonLabel.setPosition(AppHelper.getCenterX(), 48, Align.center);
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
                // On removal, the "result" asset is unloaded first, then context.value runs. context.value
                // must be a ThrowingRunnable.
                if (getStage() == null) {
                    AppHelper.game.releaseSkeletonData("result");

                    AppHelper.callSafely((ThrowingRunnable) context.value, true);
                }
                return;
            }
            default: {
                super.stageChanged();
                if (getStage() == null) {
                    // Same close steps as mode 0.
                    AppHelper.game.releaseSkeletonData("result");

                    AppHelper.callSafely((ThrowingRunnable) context.value, true);
                }
                return;
            }
        }
    }
}
