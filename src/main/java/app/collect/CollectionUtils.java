/*
 * Small collection helpers: a reflective clear call and a null-or-empty check.
 */
package app.collect;

import java.util.Collection;

import app.sdk.core.common.reflect.ReflectionUtil;

public class CollectionUtils {

    // must offer clear method
    public static void invokeClear(Object object) {
        ReflectionUtil.invoke(object, "clear");
    }

    /**
     * Returns true for null, so callers need no separate null check.
     */
    public static <T> boolean isNullOrEmpty(Collection<T> collection) {
        return (collection == null || collection.isEmpty());
    }
}
