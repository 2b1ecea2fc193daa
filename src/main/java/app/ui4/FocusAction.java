package app.ui4;

/**
 * Step of the private-room seat swap. Kind 2 shows the rebound card again; kind 1 releases the
 * resources of a ghost card before it leaves the stage.
 */
public final class FocusAction implements Runnable {
    public final RankCard card;
    public final int kind;

    public FocusAction(RankCard card, int kind) {
        this.card = card;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                card.getColor().a = 1f;
                break;
            default:
                card.dispose();
                break;
        }
    }
}
