package app.holder;

/**
 * A mutable single-value holder handed between callbacks (a boolean[] of result flags, a
 * one-shot callback that is cleared after its first use, ...); kind tells the users apart.
 */
public final class AdHolder {
    public Object value;
    public final int kind;

    public AdHolder(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }
}
