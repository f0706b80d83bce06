/*
 * Plain holder of an info item's key, label, description and category, all filled by the public
 * constructor and left public and mutable.
 */
package app.ad.sdk.api.info;

public class InfoEntry {

    public String key;
    public String label;
    public String description;
    public String category;


    private InfoEntry() {
    }

    public InfoEntry(String key, String label, String description, String category) {
        this.key = key;
        this.label = label;
        this.description = description;
        this.category = category;
    }
}
