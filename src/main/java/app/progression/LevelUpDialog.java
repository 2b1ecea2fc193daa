/*
 * Builds the dialog's content from the controller's cue and the cue's current CueData, read afresh
 * each time populateContent runs. The comparison row ends with row(), so the confirm button sits
 * alone on the line below.
 */
package app.progression;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;

import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.Cue;
import app.game2.CueData;
import app.replay.DispatchTask;
import app.ui.AttributeTable;
import app.ui.BaseDialog;

/**
 * Asks to level a cue up: the stats now and at the selected level, and a button showing the cost
 * that confirms (DispatchTask 27 spends it through GameController.setCueSlot).
 */
public final class LevelUpDialog extends BaseDialog {
    public final LevelUpController controller;

    public LevelUpDialog(LevelUpController controller) {
        super(AppHelper.getText("CUE_LEVEL_UP"), true);
        this.controller = controller;
    }

    @Override
    public final void populateContent(Table content) {
        LevelUpController controller = this.controller;
        Cue cue = controller.levelTable;
        // The current level comes from this CueData, while selectedLevel was fixed when the
        // controller was built.
        CueData data = controller.progress.getCueData(cue);

        HorizontalGroup evolveGroup = new HorizontalGroup().space(32);
        Actor arrow = new VisImage("ic_level_up");
        arrow.setOrigin(Align.center);
        arrow.setRotation(-90);
        // The left table pairs the current level's spec with the selected one. The right table,
        // after the arrow, has no baseline and shows only the selected spec.
        evolveGroup.addActor(new AttributeTable(cue.getSpec(data.level, false), cue.getSpec(controller.selectedLevel, false)));
        evolveGroup.addActor(arrow);
        evolveGroup.addActor(new AttributeTable(null, cue.getSpec(controller.selectedLevel, false)));
        content.add(evolveGroup).row();

        VisButton levelUpButton = new VisButton("btn_yellow_glass");
        AppHelper.addClickAction(levelUpButton, new DispatchTask(this, 27), false);
        // The cost runs from the current CueData up to selectedLevel. For example, a cue at level
        // 3 has selectedLevel 4 and shows the cost of reaching 4.
        UiFactory.populateRewardLabels(levelUpButton, "CUE_LEVEL_UP", AppHelper.getDrawable2("bg_cost"), data.costsUpTo(controller.selectedLevel), 1);
        content.add(levelUpButton);
    }
}
