/*
 * A PageEvent subtype that adds no fields; it is told apart from other page events by its type.
 */
package app.page.event;

public class PageStartEvent extends PageEvent {
    public PageStartEvent(int pageHash) {
        super(pageHash);
    }
}
