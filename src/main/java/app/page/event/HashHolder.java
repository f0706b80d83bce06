/*
 * An immutable wrapper around a single int hash that is fixed when it is constructed.
 */
package app.page.event;

public class HashHolder {
    public final int hash;

    public HashHolder(int hash) {
        this.hash = hash;
    }
}
