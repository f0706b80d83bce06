/*
 * Immutable pair of a maximum and a current value, both fixed at construction.
 */
package app.ad.holder;

public class ProgressInfo {
    public final int max;
    public final int current;

    public ProgressInfo(int max, int current) {
        this.max = max;
        this.current = current;
    }
}
