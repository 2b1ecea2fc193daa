package app.ui4;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.util.form.FormValidator;
import com.kotcrab.vis.ui.util.form.SimpleFormValidator;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisValidatableTextField;

import app.game.AppHelper;
import app.game.UiFactory;
import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;
import app.progression.ActionRunnable;
import app.progression.ThrowingRunnable;
import app.replay.ResponseHandler;
import app.ui.BaseDialog;
import app.ui.CaptchaPanel;

public final class GiftTarget extends BaseDialog implements ThrowingRunnable {
    public final VisValidatableTextField codeField = new VisValidatableTextField();
    public final FormValidator validator = new FormValidator(null);
    public final CaptchaPanel captchaField = new CaptchaPanel(validator);

    public GiftTarget() {
        super(AppHelper.getText("GIFT_CODE.TITLE"), false);
        validator.notEmpty(codeField, AppHelper.getText("REQUIRED"));
        codeField.setMessageText(localizedGiftCode("GIFT_CODE"));
    }

    public static String localizedGiftCode(String key) {
        return AppHelper.getText("GIFT_CODE.".concat(key));
    }

    @Override
    public final void call() {
        cancel();

        SimpleFormValidator formValidator = validator;
        formValidator.validate();
        if (formValidator.isFormInvalid()) return;

        JsonValue payload = new JsonValue();
        CaptchaPanel captchaPanel = captchaField;
        payload.add("captcha", captchaPanel.captchaField.getText());
        payload.add("captchaKey", captchaPanel.lastRefresh);
        payload.add("giftCode", codeField.getText());

        OnlineSessionClient sessionClient = (OnlineSessionClient) GameController.getInstance();
        sessionClient.enqueueRequest("ConsumeGiftCode", payload, new ResponseHandler(17, this, sessionClient), true);
    }

    @Override
    public final void populateContent(Table contentTable) {
        int width = AppHelper.isInactive() ? 900 : 580;
        Label guideLabel = new VisLabel(localizedGiftCode("GIFT_CODE_GUIDE"));
        guideLabel.setWrap(true);
        Cell guideCell = contentTable.add(guideLabel);
        float guideWidth = (float) width;
        guideCell.width(guideWidth).colspan(2).row();

        contentTable.add(codeField).growX();
        contentTable.add(UiFactory.createPaddedImageTextButton("icon_paste", localizedGiftCode("PASTE"), "btn_orange_glass", new ActionRunnable(this, 13))).row();

        Label captchaLabel = new VisLabel(localizedGiftCode("CAPTCHA_GUIDE"));
        captchaLabel.setWrap(true);
        contentTable.add(captchaLabel).width(guideWidth).colspan(2).row();
        contentTable.add(captchaField).colspan(2).growX().row();

        addResultButton("OK", 1, this);
        addResultButton("CANCEL", 0, null);
    }
}
