package web.internal;

/**
 * Holds a web message listener; kind tells which listener it holds.
 */
public final class ListenerHolder {
    public final int kind;
    public final boolean flag;
    public Object listener;

    public ListenerHolder(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
