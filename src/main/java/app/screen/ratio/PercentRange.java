/*
 * A cp's half-open share [low, high) of a cumulative range, where value is the width of the share.
 */
package app.screen.ratio;

public class PercentRange {
    public String cp;

    /**
     * 区间
     * [low, high)
     */
    public int low;

    public int value;

    /**
     * 区间
     * [low, high)
     */
    public int high;

    public PercentRange(String cp, int low, int value) {
        this.cp = cp;
        this.low = low;
        this.value = value;
        this.high = low + value;
    }

    /**
     * Recomputes high so the width stays value: low 30 and value 20 give [30, 50).
     */
    public void setLow(int low) {
        this.low = low;
        this.high = low + value;
    }
}
