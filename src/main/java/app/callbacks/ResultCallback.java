/*
 * Declares a single callback that receives a RankingCallback result through onResult.
 */
package app.callbacks;

import ranking.RankingCallback;

public interface ResultCallback {
    void onResult(RankingCallback result);
}
