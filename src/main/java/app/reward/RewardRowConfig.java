package app.reward;

/**
 * How a reward row builds its cards: the blink animation that all its cards share, and whether
 * the cards are the simple kind.
 */
public final class RewardRowConfig {
    public final int kind;
    public final Object animation;
    public final boolean simple;

    public RewardRowConfig(int kind, Object animation, boolean simple) {
        this.kind = kind;
        this.animation = animation;
        this.simple = simple;
    }
}
