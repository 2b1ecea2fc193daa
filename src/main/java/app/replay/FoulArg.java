/*
 * Holds a foul's numeric argument and reason; toString prints both, finishing the reason field
 * through StringUtil.finishField.
 */
package app.replay;

import app.error.StringUtil;

public final class FoulArg {
    public final String reason;
    public final Number arg;

    public FoulArg(Number number, String s) {
        arg = number;
        reason = s;
    }

    @Override
    public final String toString() {
        return StringUtil.finishField(new StringBuilder("FoulArg{arg=").append(String.valueOf(arg)).append(", reason='"), reason, "'}");
    }
}
