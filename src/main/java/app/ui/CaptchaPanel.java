/*
 * Builds a captcha form row: an answer field required by the given validator, the captcha image at
 * a fixed 240 by 68 size, and a square retry button. Whenever the panel is added to a stage it
 * asks the API's CreateCaptcha command for a new image at that size and hands the reply to an
 * EncodedImageLoader tied to this panel. When it leaves the stage it disposes the current texture
 * while holding the panel's own lock.
 */
package app.ui;

import app.game.AppHelper;
import app.game.UiFactory;
import app.replay.DispatchTask;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.util.form.FormValidator;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisValidatableTextField;

public final class CaptchaPanel extends VisTable {
    public final VisImage captchaImage;
    public final VisValidatableTextField captchaField;

    public long lastRefresh;
    public Texture captchaTexture;
    public final int captchaWidth = 240;
    public final int captchaHeight = 68;

    public CaptchaPanel(FormValidator validator) {
        this.captchaImage = new VisImage("rect");
        this.captchaField = new VisValidatableTextField("");
        this.captchaField.setMessageText(AppHelper.getText("CAPTCHA"));
        validator.notEmpty(this.captchaField, AppHelper.getText("REQUIRED"));
        this.defaults().space(16F);
        this.add(this.captchaField).height(this.captchaHeight).growX();
        this.add(this.captchaImage).size(this.captchaWidth, this.captchaHeight).fillY();
        this.pack();
        // The retry button is a square whose side is the captcha height, 68.
        this.add(UiFactory.createStyledImageButton("icon_retry", "btn_yellow_glass", new DispatchTask(this, 11))).size(this.captchaHeight);
    }

    public final void refreshCaptcha() {
        // A panel that is not on a stage sends no request, so a detached panel never starts a
        // load.
        if (this.getStage() == null) {
            return;
        } else {
            try {
                // Clears the old answer and shows the plain placeholder until the new image
                // arrives.
                this.captchaField.setText("");
                this.captchaImage.setDrawable(AppHelper.getDrawable2("rect"));
                JsonValue builder = new JsonValue()
                    .add("w", this.captchaWidth)
                    .add("h", this.captchaHeight);
                AppHelper.getApi().sendCommand("CreateCaptcha", builder, new EncodedImageLoader(this), true);
            } catch (Exception exception) {
                // Any failure while building or sending the request goes to the shared error
                // handler and is not rethrown.
                AppHelper.handleError(true, exception);
            }
        }
    }

    @Override
    public final void stageChanged() {
        super.stageChanged();
        if (this.getStage() == null) {
            // Locks on the panel itself, so this dispose cannot interleave with other code that
            // swaps captchaTexture under the same lock.
            synchronized (this) {
                if (this.captchaTexture != null) {
                    this.captchaTexture.dispose();
                }
            }
        } else {
            this.refreshCaptcha();
        }
    }

}
