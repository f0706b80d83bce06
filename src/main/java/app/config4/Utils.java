/*
 * Declares a final class with a private constructor and no other members, so it cannot be
 * instantiated.
 */
package app.config4;

public final class Utils {

    private Utils() {

    }
}
