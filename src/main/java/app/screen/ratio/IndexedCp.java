/*
 * A cp string paired with its position and an order value.
 */
package app.screen.ratio;

public class IndexedCp {
    public String cp;
    public int index;
    /**
     * Starts at 0, because the constructor leaves it unset.
     */
    public int order;

    public IndexedCp(String cp, int index) {
        this.cp = cp;
        this.index = index;
    }
}
