package app.replay;

import app.error.StringUtil;
import app.scene.ActorRegistry;

public final class FoulArg {
    public final String reason;
    public final Number arg;

    public FoulArg(Number number, String s) {
        arg = number;
        reason = s;
    }

    @Override
    public final String toString() {
        // A null arg prints as "null" because String.valueOf is used.
        return StringUtil.finishField(ActorRegistry.concat("FoulArg{arg=", String.valueOf(arg), ", reason='"), reason, "'}");
    }
}
