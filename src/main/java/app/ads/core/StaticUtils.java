/*
 * Has no members, and the private constructor stops anyone from creating an instance.
 */
package app.ads.core;

public final class StaticUtils {
    private StaticUtils() {

    }
}
