/*
 * Base for rewards whose amount is a range: it stores the bounds and formats them, reports the
 * reward as random and refuses merging.
 */
package app.game2;

import app.dispatch.TextFormat;
import app.error.StringUtil;
import com.badlogic.gdx.utils.JsonValue;

public abstract class RangedReward implements Reward {
    public final long min;
    public final long max;

    public RangedReward(long min, long max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public final String formatAmount(GameSession domain, float scale) {
        // The bounds are scaled and rounded independently. If they meet, one grouped number is
        // shown, such as "1,500" for 1500; otherwise the text is "lower-upper", so 10 and 20 at
        // scale 1.5 give "15-30".
        final int lower = Math.round(min * scale);
        final int upper = Math.round((max * scale));

        return ((lower == upper) ?
                TextFormat.formatPattern(upper, "#,###") :
                StringUtil.join(TextFormat.toText(lower), "-", TextFormat.toText(upper)));
    }

    @Override
    public final void merge(Reward reward) {
        throw new IllegalArgumentException("Concatenating random reward is not supported");
    }

    @Override
    public final boolean isRandom(GameSession domain) {
        return true;
    }

    @Override
    public JsonValue toJson() {
        // The node is named by the subclass's getType, so the type string labels each serialized
        // entry.
        return (new JsonValue()).name(this.getType()).add("min", this.min, 0L).add("max", this.max, 0L);
    }
}
