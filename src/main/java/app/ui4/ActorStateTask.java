/*
 * Runnable that applies one action to a RankCard, picked by the mode given at construction: tint
 * it opaque white, dispose it, or reset its tint.
 */
package app.ui4;

public final class ActorStateTask implements Runnable {
    public static final int SHOW = 0;
    public static final int DISPOSE = 1;
    public static final int RESET = 2;

    public final int mode;
    public final RankCard target;

    public ActorStateTask(RankCard target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        // SHOW tints only cards that carry a user object; RESET and any unknown mode tint
        // unconditionally.
        switch (this.mode) {
            case SHOW:
                if (this.target.getUserObject() != null) {
                    this.target.setColor(1f, 1f, 1f, 1f);
                }
                break;
            case DISPOSE:
                this.target.dispose();
                break;
            case RESET:
            default:
                this.target.setColor(1f, 1f, 1f, 1f);
                break;
        }
    }
}
