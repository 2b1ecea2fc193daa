// Stand-in for the Facebook SDK's in-app purchase logging (billing client reached by reflection): proxy handler of a query's listener (runs the waiting step): only the members that the code calls.
package app.reflection;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class ResponseHandler implements InvocationHandler {
    public final ClientWrapper wrapper;
    public final QueryRequest request;
    public final Runnable runnable;

    public ResponseHandler(ClientWrapper wrapper, QueryRequest request, Runnable runnable) {
        this.wrapper = wrapper;
        this.request = request;
        this.runnable = runnable;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        runnable.run();
        return null;
    }
}
