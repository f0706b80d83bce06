/*
 * Immutable pair of a type and a fromHash, fixed at construction.
 */
package app.pay;

public class PayRouteKey {
    public final int fromHash;
    public final int type;

    public PayRouteKey(int type, int fromHash) {
        this.type = type;
        this.fromHash = fromHash;
    }
}
