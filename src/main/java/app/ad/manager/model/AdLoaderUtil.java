/*
 * Static utility giving a single registration entry point that takes a loader of any config type.
 */
package app.ad.manager.model;

public final class AdLoaderUtil {
    public static void register(AdLoader<?> loader) {
    }
}
