/*
 * Shows one cue's energy and upgrade details with replenish controls. populateContent stacks four
 * sections through addSection: an energy bar, a comparison of stats at the current and target
 * levels, a deposit button with its costs, and an auto-replenish switch. While the dialog is on a
 * stage it is registered as a listener on the depot's game controller, and invoke adds reported
 * cueEnergy changes to the bar so it tracks energy while open.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;

import java.util.HashMap;
import java.util.Locale;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.Cue;
import app.game2.CueData;
import app.game2.CueSpec;
import app.game2.SaveableModule;
import app.game2.StateHandler;
import app.game2.GameSession;
import app.game3.DepotData;
import app.game3.GameController;
import app.locale.Localizer;
import app.progression.SessionAction;
import app.ui.AttributeTable;
import app.ui.BaseDialog;
import app.ui.ColorProgressBar;

/**
 * A dialog to show cue information and buttons for replenishing.
 */
public final class ReplenishDialog extends BaseDialog implements StateHandler {

    /**
     * The bar starts with zero values; populateContent sets its total and progress from the cue
     * and its data.
     */
    public final ColorProgressBar energyBar = new ColorProgressBar(AppHelper.getDrawable2("bg_battery_progressbar"), AppHelper.getTiledDrawable2("fg_battery_progressbar"),
            VisUI.getSkin().get("b-medium", Label.LabelStyle.class), 0L, 0L, 0L);
    public final DepotData player;
    public final Cue cue;

    public ReplenishDialog(DepotData player, Cue cue) {
        super(AppHelper.getText("REPLENISH.TITLE"), true);
        this.player = player;
        this.cue = cue;
    }

    /**
     * Adds section of content.
     *
     * @param target    the target table
     * @param bg        the background of content table
     * @param prefix    section name, appended to the header key
     * @param params    parameters of header text
     * @param content   a section of content
     * @param minWidth  the width of content, or null to keep its own
     */
    public static void addSection(Table target, Drawable bg, String prefix, HashMap<String, String> params, WidgetGroup content, Float minWidth) {
        // Each section is its own padded table on the given background, with a header label above
        // the content row.
        var target2 = new VisTable().background(bg);
        target2.pad(16).defaults().space(16);

        // Upper-casing with Locale.ENGLISH keeps the key the same on every device; under some
        // locales, such as Turkish, "i" upper-cases to a different letter.
        String key = Localizer.translate("REPLENISH.", prefix.toUpperCase(Locale.ENGLISH));
        // With null or empty params the text is used as is. Otherwise it goes through TextFormat
        // with the params.
        key = params == null || params.isEmpty() ? key : TextFormat.format(key, params);

        target2.add(new VisLabel(key, "b-medium")).row();
        // A non-null width fixes the content cell to exactly that width, not just a minimum.
        if (minWidth != null) {
            target2.add(content).width(minWidth);
        } else target2.add(content);

        // growX stretches every section to the full width of the target table.
        target.add(target2).growX().row();
    }

    @Override
    public final void invoke(GameSession messageHandler, Object player, Object key, Object value, Object valueCopy) {
        // Null keys are ignored. Any other key must be a String, or the cast throws
        // ClassCastException.
        if (key == null) return;

        // update the circle bar when energy data change
        String switch0 = (String) key;
        switch (switch0) {
            case "cueEnergy":
                // The new value is treated as a delta added to the bar's current progress:
                // progress 3 with a value of 2 becomes 5. It must be an Integer for the cast to
                // work.
                int incrementValueFrom = (int) valueCopy;
                energyBar.setProgress(energyBar.progress + incrementValueFrom);
                break;
        }
    }

    @Override
    public final void populateContent(Table content) {
        // set alignment
        content.defaults().minWidth(720).uniformX();

        // fetch data
        var player = this.player;
        var cue = this.cue;
        CueData data = player.getCueData(cue);
        Drawable bg = AppHelper.getDrawable2("bg_content@01");

        // circle bar
        ColorProgressBar bar = energyBar;
        // The width is the fill's minimum width plus the frame's left and right edges, so the fill
        // shows at its natural size inside the frame.
        float width = bar.fill.getDrawable().getMinWidth() + bar.frame.getDrawable().getLeftWidth() + bar.frame.getDrawable().getRightWidth();
        bar.setWidth(width);
        // The total is set before refreshFill and setProgress, so the progress is measured against
        // this cue's capacity.
        bar.total = cue.energyCapacity;
        bar.refreshFill();
        bar.setProgress(data.remainEnergy);

        // These params fill the ENERGY header with the cue's display name and its energy capacity.
        var weightH = new HashMap<String, String>();
        weightH.put("cueName", cue.getDisplayName());

        int energyCount = cue.energyCapacity;
        weightH.put("numberOfEnergy", String.valueOf(energyCount));
        addSection(content, bg, "ENERGY", weightH, bar, bar.getWidth());

        // attribute table - stats
        CueSpec currentSpec = cue.getSpec(data.level, false);
        CueSpec targetSpec = cue.getSpec(cue.getTargetLevel(), false);

        // evolve
        var evolveGroup = new HorizontalGroup().space(32);
        Actor arrow = new VisImage("ic_level_up");
        arrow.setOrigin(Align.center);
        arrow.setRotation(-90);
        evolveGroup.addActor(new AttributeTable(currentSpec, targetSpec));
        evolveGroup.addActor(arrow);
        evolveGroup.addActor(new AttributeTable(null, targetSpec));

        addSection(content, bg, "STATS", null, evolveGroup, null);

        // button
        var depositButton = new VisButton("btn_yellow_glass");
        // With zero capacity the button gets no click action, but it still shows its cost labels.
        if (energyCount > 0) AppHelper.addClickAction(depositButton, new SessionAction(player, cue, 0), false);
        UiFactory.populateRewardLabels(depositButton, "REPLENISH", AppHelper.getDrawable2("bg_cost"), data.scaledCosts(), 1);

        addSection(content, bg, "BUTTON", null, depositButton, null);

        // auto-replenish
        VisTextButton autoButton = UiFactory.createSwitchButton(AppHelper.getText("NO"), AppHelper.getText("YES"), new SessionAction(player, cue, 1));
        autoButton.getLabel().setAlignment(Align.center);
        autoButton.getLabelCell().minWidth(64);
        autoButton.setChecked(data.autoReplenish);
        addSection(content, bg, "AUTO", null, autoButton, null);

        // set button padding
        getButtonsCell().pad(0F);
    }

    @Override
    public final void stageChanged() {
        super.stageChanged();

        // observe player stats
        SaveableModule depot = player;
        ((GameController) depot.session).removeListener(depot, this);
        // The listener is always removed first and added back only when on a stage. Repeated stage
        // changes therefore never register it twice, and leaving the stage unregisters it.
        if (getStage() != null) ((GameController) depot.session).addListener(depot, this);
    }
}
