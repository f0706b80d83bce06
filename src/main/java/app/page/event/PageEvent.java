/*
 * The base event that holds a final pageHash; subclasses pass it through their own constructors.
 */
package app.page.event;

public class PageEvent {

    public final int pageHash;

    public PageEvent(int pageHash) {
        this.pageHash = pageHash;
    }
}
