/*
 * Builds a dialog describing a lent cue. It shows the cue's name with the lent level, its rarity,
 * a tilted image and an attribute table comparing the stats at the lent level with those at the
 * cue's maximum level, followed by a single OK button.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game2.Cue;
import app.game2.CueSpec;
import app.game2.LendingReward;
import app.locale.Localizer;
import app.ui.ArenaImage;
import app.ui.AttributeTable;
import app.ui.BaseDialog;

public final class CueInfoDialog extends BaseDialog {
    public final LendingReward cue;
    public final DailyChallengeDialog owner;
    public CueInfoDialog(DailyChallengeDialog dailyChallengeDialog, String title, LendingReward lendingReward) {
        super(true, title, true, true);
        owner = dailyChallengeDialog;
        this.cue = lendingReward;
    }
    @Override
    public final void populateContent(Table table) {
        Table cueTable = new VisTable();
        Cue cue = this.cue.cue;
        cueTable.background("bg_content@01").pad(2.0f).defaults().space(16.0f);
        Label.LabelStyle labelStyle = new Label.LabelStyle(AppHelper.getFont2("b-medium"));
        labelStyle.background = AppHelper.getDrawable2("bg_cue_name");
        // The CUE_LEVEL text has $cue$ replaced by the display name and $level$ by the lent level,
        // so level 3 fills in "3".
        VisLabel name = new VisLabel(TextFormat.replacePlaceholder(TextFormat.replacePlaceholder(AppHelper.getText("CUE_LEVEL"), "$cue$", cue.getDisplayName()), "$level$", String.valueOf(this.cue.level)), labelStyle);
        VisLabel rarity = new VisLabel(Localizer.translate("RARITY.", cue.rarity.name()), "m-b-medium", this.cue.cue.rarity.color);
        Actor cueImage2 = new ArenaImage(this.cue.cue);
        cueImage2.setRotation(18.0f);
        CueSpec maxSpec = this.cue.cue.specAt(this.cue.cue.getMaxLevel(), false);
        // Both specs come from the same cue, so the table contrasts the lent level against the
        // maximum.
        CueSpec currentSpec = this.cue.cue.specAt(this.cue.level, false);
        AttributeTable attributes = new AttributeTable(null, currentSpec, maxSpec, "b-small", true);
        cueTable.add((Actor)name).padTop(-2.0f).expandX().left();
        cueTable.add((Actor)rarity).padRight(16.0f).row();
        // By now the first row holds two cells, so colspan(getColumns()) makes the image and the
        // attributes span both columns; the negative bottom pad pulls the next row up over the
        // image.
        cueTable.add(cueImage2).pad(72.0f, 0.0f, -48.0f, 0.0f).expandX().colspan(cueTable.getColumns()).row();
        cueTable.add((Actor)attributes).expandX().right().colspan(cueTable.getColumns()).pad(16.0f).row();
        table.add((Actor)cueTable).row();
        addResultButton("OK", 1, null);
    }
}
