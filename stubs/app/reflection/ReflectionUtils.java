// Stand-in for the Facebook SDK's in-app purchase logging (billing client reached by reflection): reflective call helper: only the members that the code calls.
package app.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    /** Calls method on target (null for a static method); null if the method is null. */
    public static Object invokeMethod(Class type, Method method, Object target, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }
}
