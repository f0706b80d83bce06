package sdk.ads.mediation.server.protocol.model.slot;

/**
 * The slot a local (in-app) ad is loaded for: the API slot's place, style, site and size, and the
 * model type the local option picks.
 */
public class SlotDescriptor {
    public String placeId;
    public String style;
    public int siteId;
    public int width;
    public int height;
    /**
     * The constructor does not set this, so it stays 0 until applyOption is called.
     */
    public int modelType;

    public SlotDescriptor(String placeId, String style, int siteId, int width, int height) {
        this.placeId = placeId;
        this.style = style;
        this.siteId = siteId;
        this.width = width;
        this.height = height;
    }

    /** The local option's layout is the model type to load. */
    public void applyOption(int option) {
        // The option is stored as given and replaces any earlier one.
        this.modelType = option;
    }
}
