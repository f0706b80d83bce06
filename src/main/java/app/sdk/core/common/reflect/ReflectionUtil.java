package app.sdk.core.common.reflect;

import java.lang.reflect.Method;

public class ReflectionUtil {

    // Calls a public no-argument method by name; a missing method or a failing call is ignored.
    public static Object invoke(Object target, String methodName) {
        if (target == null) return null;
        try {
            // getMethod finds public methods only, inherited ones included; a void method also
            // returns null.
            Method method = target.getClass().getMethod(methodName);
            return method.invoke(target);
        } catch (Exception ignored) {
            return null;
        }
    }
}
