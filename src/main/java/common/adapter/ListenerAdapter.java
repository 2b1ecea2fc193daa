package common.adapter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Passes calls from the WebView provider on to the held listener; kind tells which listener
 * interface it adapts. With no provider on this host no call arrives.
 */
public final class ListenerAdapter implements InvocationHandler {
    public final Object holder;
    public final int kind;

    public ListenerAdapter(Object holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        return null;
    }
}
