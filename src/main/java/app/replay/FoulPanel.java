/*
 * Adds two seven-slot StarRow rows, one per seat, to the player seat group and keeps them in step
 * with seat events, state changes, turn changes and resizing. Each animated change calls beginBusy
 * and hands the row a TaskRunner(this, 7).
 */
package app.replay;

import app.game.AppHelper;
import app.tasks.TaskRunner;

public final class FoulPanel extends PlayerSeatGroup {
    public final StarRow[] slots = new StarRow[2];

    public FoulPanel(BattleScreen battlescreen) {
        super(battlescreen);
        for (int i = 0; i < 2; i++) {
            slots[i] = new StarRow(7);
            registerActor(slots[i]);
        }
    }

    @Override
    public final void onSeatEvent(byte byte0, int i) {
        int k1;
        int l1;
        if (i >= 0 && i < 2) {
            // map the ball number to a slot position, mirrored for the second seat
            if (byte0 == 0 || byte0 == 8) {
                k1 = 6;
            } else if (byte0 > 8) {
                k1 = (byte0 - 2) % 7;
            } else {
                k1 = (byte0 - 1) % 7;
            }
            l1 = k1;
            if (i == 1) {
                l1 = 6 - k1;
            }
            BallIndicator ballindicator = (BallIndicator)slots[i].getItems().get(l1);
            if (ballindicator != null) {
                beginBusy();
                ballindicator.setBallNumber(byte0, new TaskRunner(this, 7));
            }
        }
    }

    @Override
    public final void onSeatStateChanged(byte byte0, int i) {
        if (i >= 0 && i < 2) {
            beginBusy();
            slots[i].activateItem(byte0, new TaskRunner(this, 7));
        }
    }

    @Override
    public final void showTurnGauge(int i, long l, long l1) {
        super.showTurnGauge(i, l, l1);
        for (int j = 0; j < turnGauges.length; j++) {
            beginBusy();
            // The seat whose turn it is gets an inactive row, and the other seat's row is active.
            slots[j].setActive(i != j, new TaskRunner(this, 7));
        }
    }

    @Override
    public final void sizeChanged() {
        super.sizeChanged();
        // Rows sit just past the turn gauge, 32 further out when inactive. After wrapIndex, seat 0
        // is measured from the left edge and the other seat from the right.
        float f = (float) (AppHelper.isInactive() ? 32 : 0) + turnGauges[0].getWidth();
        for (int i = 0; i < slots.length; i++) {
            StarRow starrow = slots[i];
            float f1;
            if (AppHelper.isInactive()) {
                f1 = 308F;
            } else {
                f1 = 267F;
            }
            starrow.setSize(f1, 36F);
            int j = owner.wrapIndex(i);
            starrow.setPosition(j != 0 ? getWidth() - f : f, 31F, j == 0 ? 8 : 16);
        }
    }
}
