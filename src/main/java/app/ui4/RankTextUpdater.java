/*
 * Runnable that rewrites one label of a RankEloRow from the row's current field when run.
 */
package app.ui4;

import app.dispatch.TextFormat;

public final class RankTextUpdater implements Runnable {
    public static final int ELO = 0;
    public static final int RANK = 1;

    public final int mode;
    public final RankEloRow row;

    public RankTextUpdater(RankEloRow row, int mode) {
        this.mode = mode;
        this.row = row;
    }

    @Override
    public void run() {
        // ELO formats elo; any other mode, RANK included, formats rank, and the value is read at
        // run time.
        switch (this.mode) {
            case ELO: {
                RankEloRow r = this.row;
                r.eloLabel.setText(TextFormat.formatNumber(r.elo, "#,###"));
                break;
            }
            default: {
                RankEloRow r = this.row;
                r.rankLabel.setText(TextFormat.formatRank(r.rank));
                break;
            }
        }
    }
}
