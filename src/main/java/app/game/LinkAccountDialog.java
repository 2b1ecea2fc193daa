/*
 * Fills a BaseDialog with the account-linking prompt. It reads the provider map from GameApp, then
 * adds a wrapped, centered message, one 400-wide row per provider whose isAdsEnabled is true, and
 * the reward note last. Each button carries a DialogAction in mode 2 built from this dialog, the
 * game, the provider key and the provider.
 */
package app.game;

import app.game2.ProgressListener;
import app.text.StringFormat;
import app.ui.BaseDialog;
import app.ui.IconLabel;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisImageTextButton;
import com.kotcrab.vis.ui.widget.VisLabel;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Dialog with a message, one link button per enabled account provider and a
 * reward note.
 */
public final class LinkAccountDialog extends BaseDialog {
    public final LinkAccountScreen owner;

    public LinkAccountDialog(LinkAccountScreen owner, String title) {
        super(true, title, true, true);
        this.owner = owner;
    }

    @Override
    public final void populateContent(Table outer) {
        // AppHelper.game must be a GameApp here, or the cast throws.
        GameApp game = (GameApp) AppHelper.game;
        // A LinkedHashMap keeps insertion order, so the buttons appear in the order the providers
        // were registered.
        LinkedHashMap<String, ProgressListener> providers = game.getEnvironments();

        Label title = new VisLabel(AppHelper.getText("LINK_ACCOUNT.MESSAGE"), "b-medium");
        title.setAlignment(Align.center);
        title.setWrap(true);
        outer.add(title).width(640.0F).row();

        for (Map.Entry<String, ProgressListener> entry : providers.entrySet()) {
            ProgressListener provider = entry.getValue();
            if (!provider.isAdsEnabled()) {
                continue;
            }
            String key = entry.getKey();
            // The key picks three names. For key "Abc", the icon is "ic_menu_abc", the text key is
            // "LINK_ACCOUNT.Abc.MESSAGE" and the style is "btn_abc". Lowercasing with
            // Locale.ENGLISH keeps these names the same on devices whose locale lowercases letters
            // differently.
            VisImageTextButton button = UiFactory.createPaddedImageTextButton(StringFormat.concat("ic_menu_", key.toLowerCase(Locale.ENGLISH)), AppHelper.getText("LINK_ACCOUNT." + key + ".MESSAGE"), StringFormat.concat("btn_", key.toLowerCase(Locale.ENGLISH)), new DialogAction(this, game, key, provider, 2));
            button.getLabelCell().growX();
            button.getImageCell().width(42.0F);
            button.getLabel().setAlignment(Align.center);
            // Each button gets its own row, so the providers stack vertically at a fixed width.
            outer.add(button).width(400.0F);
            outer.row();
        }

        Label note = new IconLabel(AppHelper.getDrawable2("send_gift"), AppHelper.getText("LINK_ACCOUNT.REWARD"), "b-small");
        note.setWrap(true);
        outer.add(note).growX().center().row();

        // Clearing the padding stops the buttons cell from adding space below the reward note.
        getButtonsCell().pad(0.0F);
    }
}
