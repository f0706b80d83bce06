/*
 * Mutable params pairing a number, set by the only constructor, with a label that starts null.
 */
package app.ad.banner.params;

public class NumberParams implements Params {
    public int number = 1;
    public String label;

    public NumberParams(int number) {
        this.number = number;
    }
}
