/*
 * Pairs a flag for buying VIP with an event id string; the single constructor sets both, and
 * setters can change either later.
 */
package app.popup.model;

public class VipPurchase {
    private boolean buyVip = false;
    private String eventId = "";

    public VipPurchase(boolean buyVip, String eventId) {
        this.buyVip = buyVip;
        this.eventId = eventId;
    }

    public String getEventId(){
        return eventId;
    }

    public void setBuyVip(boolean buyVip) {
        this.buyVip = buyVip;
    }

    public boolean isBuyVip() {
        return buyVip;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
