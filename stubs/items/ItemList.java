package items;

import app.media.BundleResult;

// Stand-in for an ExoPlayer (androidx.media3) bundle-restored list message (entries, an id, a
// limit and an index): only the members that the code calls.
public final class ItemList implements BundleResult {
    public static final String KEY_ENTRIES = "0";
    public static final String KEY_PLAYER_ID = "1";
    public static final String KEY_LIMIT = "2";
    public static final String KEY_PLAYER_INDEX = "3";

    public final ItemEntry[] entries;
    public final long playerId;
    public final long limit;
    public final int playerIndex;

    public ItemList(ItemEntry[] entries, long playerId, long limit, int playerIndex) {
        this.entries = entries;
        this.playerId = playerId;
        this.limit = limit;
        this.playerIndex = playerIndex;
    }
}
