/*
 * An event that carries a mutable int index and is not tied to any page hash.
 */
package app.page.event;

public class IndexEvent {
    public int index;

    public IndexEvent(int index) {
        this.index = index;
    }
}
