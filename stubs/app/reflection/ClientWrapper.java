// Stand-in for the Facebook SDK's in-app purchase logging (billing client reached by reflection): billing client wrapper; no billing client is present here, so no query is ever made: only the members that the code calls.
package app.reflection;

import java.lang.reflect.Method;

public class ClientWrapper {
    public Class listenerClass;
    public Class clientClass;
    public Method queryMethod;
    public Object client;
}
