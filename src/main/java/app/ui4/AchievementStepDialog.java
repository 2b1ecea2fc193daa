/*
 * Shows one achievement step in a dialog. The owner view supplies the icon, and the entry's
 * achievement and step number select the milestone reward. That reward's name and description are
 * then laid out to the right of the icon.
 */
package app.ui4;

import app.game2.Achievement;
import app.game2.NamedRewardList;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.kotcrab.vis.ui.widget.VisLabel;
import app.dispatch.TextFormat;
import app.ui.BaseDialog;

import java.util.Map;

public final class AchievementStepDialog extends BaseDialog {
    public final PlayerProfileView owner;
    public final Map.Entry entry;

    /**
     * Entry key must be an Achievement and its value a Long, or populateContent throws
     * ClassCastException.
     */
    public AchievementStepDialog(PlayerProfileView owner, String title, Map.Entry entry) {
        super(true, title, true, true);
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public final void populateContent(Table content) {
        getButtonsCell().pad(0);
        content.add(owner.createAchievementIcon(entry)).pad(8);

        Achievement key = (Achievement) entry.getKey();
        Long step = (Long) entry.getValue();
        // Unboxing here throws NullPointerException when the entry value is null, before the
        // reward lookup runs.
        step.longValue();
        NamedRewardList rankReward = (NamedRewardList) key.rewardByMilestone.get(step);
        // A step with no milestone reward leaves the dialog showing only the icon.
        if (rankReward == null) {
            return;
        }

        Label label1 = new VisLabel(key.getStepName(step, rankReward), "b-x-medium");
        // The statistic's text for this step has its $step$ placeholder replaced by the reward
        // label, and wrapping lets long text grow down the column, which is at least 280 wide.
        Label label2 = new VisLabel(TextFormat.replace(key.statistic.describe(step.longValue()), "$step$", rankReward.label), "b-medium");
        label2.setWrap(true);

        Table hGroupRight = new Table();
        hGroupRight.add(label1).growX().row();
        hGroupRight.add(label2).growX().expandY();
        content.add(hGroupRight).minWidth(280).growY();
    }
}
