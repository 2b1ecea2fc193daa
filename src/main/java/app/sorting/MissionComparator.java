package app.sorting;

import java.util.Comparator;

import app.game2.Achievement;
import app.game2.Cue;
import app.game2.CueData;
import app.game2.CueSpec;
import app.game2.StatisticGoal;
import app.game3.DepotData;
import app.locale.Localizer;
import app.ui4.MissionRewardPanel;
import app.ui4.RewardSummaryPanel;

/**
 * Comparator picked by kind. Kind 1 orders a depot's cues strongest first (the sum of the four
 * attributes at the cue's current level); kind 2 orders a RewardSummaryPanel's achievements and
 * kind 3 a MissionRewardPanel's missions by their progress, highest first, so claimable entries
 * lead and claimed ones trail.
 */
public final class MissionComparator implements Comparator {
    public final Object owner;
    public final int kind;

    public MissionComparator(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 1:
                return Integer.compare(power((Cue) b), power((Cue) a));
            case 2: {
                RewardSummaryPanel panel = (RewardSummaryPanel) owner;
                return Integer.compare(panel.computeProgress((Achievement) b), panel.computeProgress((Achievement) a));
            }
            default: {
                MissionRewardPanel panel = (MissionRewardPanel) owner;
                return Integer.compare(panel.getProgress((StatisticGoal) b), panel.getProgress((StatisticGoal) a));
            }
        }
    }

    private int power(Cue cue) {
        CueData data = ((DepotData) owner).getCueData(cue);
        int level = data != null ? data.getEffectiveLevel() : 0;
        CueSpec spec = cue.getSpec(level, data != null && data.isEnergyDepleted());
        return Localizer.totalPower(spec.power, spec.aim, spec.spin, spec.time);
    }
}
