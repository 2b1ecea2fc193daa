// Stand-in for the Facebook SDK's in-app purchase logging (billing client reached by reflection): proxy handler of a query's listener (request and step packed in an array): only the members that the code calls.
package app.reflection;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class ListenerHandler implements InvocationHandler {
    public final Object wrapper;
    public final Object[] values;
    public final int kind;

    public ListenerHandler(Object wrapper, Object[] values, int kind) {
        this.wrapper = wrapper;
        this.values = values;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (values.length > 1 && values[1] instanceof Runnable) {
            ((Runnable) values[1]).run();
        }
        return null;
    }
}
