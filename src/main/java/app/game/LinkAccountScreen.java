/*
 * A LoginScreen variant that signs in by device. connectWithRetry posts a LoginDeviceId command
 * with the device id and the loaded locale, and routes the reply through a ResponseHandler in mode
 * 2. addSwitchDataButton puts a LINK_ACCOUNT header and a row of provider buttons, one per
 * provider with isAdsEnabled true, ahead of the superclass's rows. showReviewPrompt may show
 * LinkAccountDialog in place of the superclass prompt.
 */
package app.game;

import android.provider.Settings;

import ads.GameApplication;
import app.ads.dispatch.DispatchTask;
import app.dispatch.ResultDispatcher;
import app.game2.ProgressListener;
import app.locale.Localizer;
import app.replay.ResponseHandler;
import app.text.StringFormat;
import app.ui.IconLabel;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Login screen that signs in with the device id and offers buttons to link
 * the account with each enabled provider.
 */
public final class LinkAccountScreen extends LoginScreen {
    @Override
    public final void connectWithRetry(boolean dataToStore, ResultDispatcher saveDataFlags, DispatchTask provider) {
        // The device is identified by Settings.Secure ANDROID_ID, read through the launcher, so
        // AppHelper.game must be a GameApplication. The loaded locale is sent with it.
        JsonValue requestBody = new JsonValue()
                .add("deviceId", Settings.Secure.getString(((GameApplication) AppHelper.game).launcher.getContentResolver(), "android_id"))
                .add("locale", AppHelper.game.loadedLocale);
        // The caller's dispatcher and task go into the handler, so the login result reaches
        // whoever asked for the connection.
        ResponseHandler handler = new ResponseHandler(saveDataFlags, false, provider, 2);
        connector.sendCommand("LoginDeviceId", requestBody, handler, true);
    }

    @Override
    public final void addSwitchDataButton(Table contentTable, Table tutorialTab) {
        IconLabel iconLabel = SettingsBuilder.addIconRow(contentTable, "LINK_ACCOUNT");
        // The header spans every column, so it sits on its own line whatever the table's column
        // count is.
        contentTable.getCell(iconLabel).colspan(contentTable.getColumns()).row();

        HorizontalGroup providerRow = new HorizontalGroup();
        providerRow.align(Align.center);
        providerRow.wrap(!AppHelper.isInactive());
        // When wrapping is on, buttons that overflow the width move to a new line, spaced 8 px
        // apart just like the buttons within a line.
        providerRow.space(8.0F).wrapSpace(8.0F);
        GameApp game = (GameApp) AppHelper.game;
        LinkedHashMap<String, ProgressListener> providers = game.getEnvironments();

        for (Map.Entry<String, ProgressListener> entry : providers.entrySet()) {
            ProgressListener provider = entry.getValue();
            if (!provider.isAdsEnabled()) {
                continue;
            }
            String providerName = entry.getKey();
            String buttonText = Localizer.join("LINK_ACCOUNT.", providerName);
            // The screen's buttons use DialogAction mode 1 with this screen as owner; the dialog's
            // buttons use mode 2.
            DialogAction dialog = new DialogAction(this, game, providerName, provider, 1);
            providerRow.addActor(UiFactory.createImageTextButton(StringFormat.concat("ic_menu_", providerName.toLowerCase(Locale.ENGLISH)), buttonText, StringFormat.concat("btn_", providerName.toLowerCase(Locale.ENGLISH)), dialog));
        }

        contentTable.add(providerRow).growX().center().colspan(contentTable.getColumns()).row();
        // The superclass runs last, so its rows come below the provider row.
        super.addSwitchDataButton(contentTable, tutorialTab);
    }

    @Override
    public final boolean showReviewPrompt() {
        // If Math.random() returns 0.3, the superclass prompt is skipped and the dialog is shown.
        // If it returns 0.7, the superclass runs, and the dialog appears only if that returns
        // false.
        if (Math.random() < 0.5 || !super.showReviewPrompt()) {
            LinkAccountDialog dialog = new LinkAccountDialog(this, AppHelper.getText("LINK_ACCOUNT.TITLE"));
            AppHelper.showDialog(dialog);
        }

        // The method returns true on every path, so callers always see the prompt as handled.
        return true;
    }
}
