/*
 * A page-scoped event with a final isWhite flag; pageHash comes first in the constructor.
 */
package app.page.event;

public class WhiteListEvent extends PageEvent {

    public final boolean isWhite;
    public WhiteListEvent(int pageHash,boolean isWhite){
        super(pageHash);
        this.isWhite=isWhite;
    }
}
