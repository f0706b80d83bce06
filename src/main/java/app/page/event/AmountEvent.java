/*
 * An event that carries an integer amount for a page; the one-argument constructor sets the page
 * hash to 0.
 */
package app.page.event;

public class AmountEvent extends PageEvent {

    public final int amount;
    public AmountEvent(int amount){
        super(0);
        this.amount=amount;
    }

    public AmountEvent(int amount,int pageHash){
        super(pageHash);
        this.amount=amount;
    }
}
