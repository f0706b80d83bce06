/*
 * Product entry parsed by Gson, each stored field mapped to the JSON key of the same name.
 * rechargeType is transient, so Gson neither reads nor writes it and callers set it after parsing;
 * cost and isSelected are public and can be changed without the setters.
 */
package app.model.product;

import com.google.gson.annotations.SerializedName;

public class ProductItem {
    @SerializedName("amount")
    private int amount;
    @SerializedName("cost")
    public int cost;
    @SerializedName("description")
    private String description;
    @SerializedName("firstCost")
    private int firstCost;
    @SerializedName("give")
    private int give;
    @SerializedName("id")
    private int id;
    @SerializedName("isSelected")
    public boolean isSelected;
    @SerializedName("logoDesc")
    private String logoDesc;
    @SerializedName("logoStyle")
    private String logoStyle;
    @SerializedName("originCost")
    private int originCost;
    @SerializedName("productName")
    private String productName;
    @SerializedName("type")
    private int type;
    /**
     * Skipped by Gson because it is transient, so it stays 0 after parsing until setRechargeType
     * is called.
     */
    private transient int rechargeType;

    public int getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public int getCost() {
        return cost;
    }

    /**
     * Changes only the local copy; the value is sent back only if this object is serialized again.
     */
    public void setCost(int money) {
        this.cost = money;
    }

    public int getFirstCost() {
        return firstCost;
    }

    public int getGive() {
        return give;
    }

    public int getId() {
        return id;
    }

    public String getLogoDesc() {
        return logoDesc;
    }

    public String getLogoStyle() {
        return logoStyle;
    }

    public int getOriginCost() {
        return originCost;
    }

    public String getProductName() {
        return productName;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Returns this so selection can be chained onto other calls on the same item.
     */
    public ProductItem setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }
}
