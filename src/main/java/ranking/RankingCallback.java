package ranking;

/** The value type of app.callbacks.ResultCallback.onResult; nothing in the tree calls either. */
public interface RankingCallback {
}
