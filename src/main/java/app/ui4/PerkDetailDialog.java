/*
 * Builds the detail dialog for one perk. populateContent reads the current server time and the
 * perk's expire time from the shared SnapshotResetter, then lays out two parts: the perk's icon,
 * and an inner panel. The panel holds the localized description, an hour-glass icon, and a
 * TimeLeftLabel built from those two times.
 */
package app.ui4;

import app.dispatch.TextFormat;
import app.text.StringFormat;
import app.game.AppHelper;
import app.game2.GameData;
import app.game2.ItemType;
import app.game3.SnapshotResetter;
import app.locale.Localizer;
import app.ui.BaseDialog;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

public final class PerkDetailDialog extends BaseDialog {
    public final SnapshotResetter perkState;
    public final ItemType perk;

    public PerkDetailDialog(String title, SnapshotResetter perkState, ItemType perk) {
        super(true, title, true, true);
        this.perkState = perkState;
        this.perk = perk;
    }

    @Override
    public final void populateContent(Table content) {
        long now = AppHelper.getServerTime();
        ItemType perk = this.perk;
        long endTime = perkState.getPerkExpireTime(perk);

        // This empty label is only handed to TimeLeftLabel. The table receives the TimeLeftLabel,
        // never this label directly.
        VisLabel timerLabel = new VisLabel("", "b-medium", new Color(0xE4CD7AFF));

        TimeLeftLabel label = new TimeLeftLabel(now, endTime, timerLabel);
        Float power = (Float) GameData.perkPowers.get(perk);
        String description = Localizer.localize("PERK_DETAIL.", perk.name());
        // With no entry in GameData.perkPowers, the $power$ placeholder is left in the localized
        // text as is. Otherwise it is replaced by the power formatted with the pattern #.#%.
        if (power != null) description = TextFormat.replace(description, "$power$", TextFormat.format(power, "#.#%"));
        Label body = new VisLabel(description, "m-b-medium");
        body.setWrap(true);
        String iconName = StringFormat.format("perk_", perk.name());
        VisImage image = new VisImage(iconName);

        content.add(image).pad(16);

        Table details = new VisTable().background("bg_inner_foot@01");
        details.pad(16).defaults().space(16);
        // The body spans both columns, which pushes the hour-glass icon and the timer onto the row
        // below it.
        details.add(body).colspan(2).growX().expandY().top().row();
        details.add(new VisImage("ic_hour_glass"));
        details.add(label).minWidth(240).expandX().left();

        // Padding on the dialog's content table is zeroed, so the only gaps are the 16-unit pads
        // set on the image and inside details.
        getContentTable().pad(0);
        content.add(details).grow().row();

        getButtonsCell().pad(0);
    }
}
