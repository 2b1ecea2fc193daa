package app.game;

/**
 * The platform hook object installed into PlatformHooks by BaseApp; kind tells the variant.
 */
public final class PlatformHandler {
    public final int kind;

    public PlatformHandler(int kind) {
        this.kind = kind;
    }
}
