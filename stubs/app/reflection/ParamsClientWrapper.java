// Stand-in for the Facebook SDK's in-app purchase logging (billing client reached by reflection): billing client wrapper whose queries take built parameters: only the members that the code calls.
package app.reflection;

import java.lang.reflect.Method;

public class ParamsClientWrapper {
    public Class listenerClass;
    public Class clientClass;
    public Method queryMethod;
    public Object client;
    public Class paramsClass;
    public Class paramsBuilderClass;
    public Method newBuilderMethod;
    public Method setArgumentMethod;
    public Method buildMethod;
}
