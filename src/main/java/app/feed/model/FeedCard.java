package app.feed.model;

import app.json.annotation.JsonField;

/**
 * Fields are boxed Integers, so a card whose JSON lacks "type" or "id" yields null from getType or
 * getCardId; callers that unbox must check first.
 */
public class FeedCard {

    @JsonField("type")
    private Integer cardType;
    @JsonField("id")
    private Integer cardId;
    @JsonField("name")
    private String itemName;
    @JsonField("displayName")
    private String displayName;
    @JsonField("subTitle")
    private String subTitle;
    @JsonField("imageUrl")
    private String imageUrl;
    @JsonField("jumpUrl")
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
