/*
 * Holds a game-over result as winner and loser values plus a reason; toString prints all three,
 * finishing the reason through StringUtil.finishField.
 */
package app.replay;

import app.error.StringUtil;

public final class GameOverArg {
    public final String reason;
    public final int winner;
    public final int loser;

    public GameOverArg(int i, int j, String s) {
        winner = i;
        loser = j;
        reason = s;
    }

    @Override
    public final String toString() {
        return StringUtil.finishField(new StringBuilder("GameOverArg{winner=").append(winner).append(", loser=").append(loser).append(", reason='"), reason, "'}");
    }
}
