/*
 * Read-only Gson model for one feed card: private fields are filled from the annotated JSON keys
 * and exposed only through getters, with no setters.
 */
package app.feed.model;

import com.google.gson.annotations.SerializedName;

public class FeedCard {

    /**
     * Boxed Integer, so a missing type or id stays null rather than 0, and getType or getCardId
     * can return null.
     */
    @SerializedName("type")
    private Integer cardType;
    @SerializedName("id")
    private Integer cardId;
    @SerializedName("name")
    private String itemName;
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("subTitle")
    private String subTitle;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("jumpUrl")
    private String jumpUrl;

    public Integer getType() {
        return cardType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getCardId() {
        return cardId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getItemName() {
        return itemName;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
