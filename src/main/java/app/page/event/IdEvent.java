/*
 * A page-scoped event that carries a final int id; the constructor takes pageHash first.
 */
package app.page.event;

public class IdEvent extends PageEvent {

    public final int id;

    public IdEvent(int pageHash,int id) {
        super(pageHash);
        this.id = id;
    }
}
