/*
 * Sorts cues in descending order of the metric chosen by the RankMetric's ordinal. It reads each
 * cue's level and energy state from the pane's session to pick the spec that the metric compares.
 */
package app.ui4;

import app.game2.Cue;
import app.game2.CueData;
import app.game2.CueManager;
import app.game2.CueSpec;
import app.game2.Resource;
import app.locale.Localizer;

import java.util.Comparator;

public final class ProgressComparator implements Comparator {

    public final CueListPane context;
    public final RankMetric sortKey;
    
    public ProgressComparator(CueListPane d, RankMetric method) {
        super();

        this.context = d;
        this.sortKey = method;
    }
    
    @Override
    public int compare(Object o1, Object o2) {
        Cue v1 = (Cue)o1;
        Cue v2 = (Cue)o2;
        
        CueManager mg = this.context.session;
        
        CueData c1 = mg.getCueData(v1);
        CueData c2 = mg.getCueData(v2);
        
        // Cues without data are compared at level 0 and as not depleted.
        int level1 = (c1 != null ? (int)c1.getEffectiveLevel() : 0);
        boolean depleted1 = (c1 != null ? c1.isEnergyDepleted() : false);

        int level2 = (c2 != null ? (int)c2.getEffectiveLevel() : 0);
        boolean depleted2 = (c2 != null ? c2.isEnergyDepleted() : false);
        
        // compute real spec
        CueSpec s1 = v1.getSpec(level1, depleted1);
        CueSpec s2 = v2.getSpec(level2, depleted2);
        
        // descending order: the second value minus the first
        int diff = 0;
        int metric = this.sortKey.ordinal();
        
        switch (metric) {
            case 0: {
                // share of cards collected towards the next level
                int ratio1 = -1;
                // The fraction is scaled by a million, so 30 of 50 required cards gives 600000.
                // Cues without data, unavailable ones, or ones at max level get -1 and sort after
                // any cue with progress.
                if (c1 != null && c1.isAvailable() && c1.level < v1.getMaxLevel()) {
                    int req = Resource.countOf(c1.costsUpTo(c1.level + 1), Resource.card);
                    ratio1 = ((int)(1000000.0f * (float)c1.numberOfCard / (float)req));
                }
                
                int ratio2 = -1;
                if (c2 != null && c2.isAvailable() && c2.level < v2.getMaxLevel()) {
                    int req = Resource.countOf(c2.costsUpTo(c2.level + 1), Resource.card);
                    ratio2 = ((int)(1000000.0f * (float)c2.numberOfCard / (float)req));
                }
                
                diff = ratio2 - ratio1;
            } break;
            
            case 1: diff = Localizer.totalPower(s2.power, s2.aim, s2.spin, s2.time) - Localizer.totalPower(s1.power, s1.aim, s1.spin, s1.time); break;
            case 2: diff = s2.power - s1.power; break;
            case 3: diff = s2.aim - s1.aim; break;
            case 4: diff = s2.spin - s1.spin; break;
            case 5: diff = s2.time - s1.time; break;
        }
        
        // Ordinals above 5 leave diff at 0, so all cues compare equal.
        return diff;
    }
    
}
