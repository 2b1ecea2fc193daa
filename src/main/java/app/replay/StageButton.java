/*
 * A banner that, on refresh, packs to its preferred size and then has its seat group lay out the
 * info box at its index.
 */
package app.replay;

import app.ui.NotificationBanner;

public final class StageButton extends NotificationBanner {
    public final PlayerSeatGroup parent;
    public final int index;

    public StageButton(PlayerSeatGroup parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override
    public void refresh() {
        this.pack();
        this.parent.layoutInfoBox(index);
    }
}
