package app.dispatch;

/**
 * A mutable boolean value that carries an integer tag. The boolean value is accessible directly via
 * {@link TaggedBoolean#value}, the tag via {@link TaggedBoolean#kind}.
 */
public final class TaggedBoolean {
    /** Tag of this value; only kind 0 prints the value in {@link #toString()}. */
    public final int kind;
    public boolean value;

    /** Creates a false boolean value with the given tag. */
    public TaggedBoolean(int kind) { this.kind = kind; }
    /** Creates a false boolean value with tag 0. */
    public TaggedBoolean() {
        this.kind = 0;
        this.value = false;
    }
    /** Creates a boolean value with tag 1. */
    public TaggedBoolean(boolean value) {
        this.kind = 1;
        this.value = value;
    }

    /**
     * Only kind 0 prints the boolean. Every other kind, including the tag 1 from the boolean
     * constructor, falls back to Object's identity string.
     */
    @Override public String toString() {
        return switch (kind) {
            case 0 -> Boolean.toString(value);
            default -> super.toString();
        };
    }
}
