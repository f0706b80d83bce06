/*
 * Holds no members; its private constructor blocks instantiation.
 */
package app.storage;

public final class StoreHelper {
    private StoreHelper() {
    }
}
