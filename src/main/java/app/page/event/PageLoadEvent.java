/*
 * A PageEvent subtype with no extra fields; only its type and pageHash matter.
 */
package app.page.event;

public class PageLoadEvent extends PageEvent {
    public PageLoadEvent(int pageHash) {
        super(pageHash);
    }
}
