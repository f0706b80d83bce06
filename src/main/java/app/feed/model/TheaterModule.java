/*
 * Gson model for a theater module, which carries its own metadata plus a list of items. Most
 * item-level getters read the first element of that list and return fixed fallbacks when the list
 * is null or empty: 2 for cp id and shelf status, 0 or 0L for numbers, and "" for strings. equals
 * and hashCode both key on the module type and that first item. copy duplicates the metadata but
 * starts with no items.
 */
package app.feed.model;

import android.text.TextUtils;

import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;

import java.util.List;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class TheaterModule {


    @SerializedName("id")
    private int itemId;


    @SerializedName("name")
    private String itemName;


    @SerializedName("displayName")
    private String displayName;


    @SerializedName("type")
    private int itemType;


    @SerializedName("maxCount")
    private int maxCount;


    @SerializedName("totalCount")
    private int totalCount;


    @SerializedName("tagStatus")
    private int tagStatus;


    @SerializedName("movieBaseInfo")
    private int movieBaseInfo;


    @SerializedName("list")
    private List<TheaterBaseItemBean> theaterItems;


    @SerializedName("imgFullUrl")
    private String fullImageUrl;


    @SerializedName("showDisplayName")
    private int showDisplayName;
    /**
     * Marked transient, so Gson neither reads it from JSON nor writes it out.
     */
    public transient boolean changed = false;

    /**
     * Not transient and not annotated, so Gson maps it under its own field name, and copy carries
     * it over.
     */
    public int renderType = 0;


    public TheaterModule() {
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMovieBaseInfo(int movieBaseInfo) {
        this.movieBaseInfo = movieBaseInfo;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public void setShowDisplayName(int showDisplayName) {
        this.showDisplayName = showDisplayName;
    }

    public void setTagStatus(int tagStatus) {
        this.tagStatus = tagStatus;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Two distinct modules are equal only when their types match and both lists are non-empty
        // with equal first items. A null or empty list on either side makes them unequal, even to
        // an otherwise identical module.
        if (other != null && this.getClass() == other.getClass()) {
            TheaterModule module = (TheaterModule) other;
            if (this.itemType != module.itemType) {
                return false;
            }
            List items = this.theaterItems;
            if (items != null) {
                List otherItems = module.theaterItems;
                if (otherItems != null && !items.isEmpty() && !module.theaterItems.isEmpty()) {
                    // Only the first item is compared; later items, ids, names and counts are
                    // ignored.
                    return this.theaterItems.get(0).equals(module.theaterItems.get(0));
                }
            }
        }

        return false;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Boxes the primitive itemType, so the result is never null, unlike FeedCard.getType.
     */
    public Integer getType() {
        return this.itemType;
    }

    public boolean isMovieSeries() {
        return this.movieBaseInfo == 2;
    }

    @Override
    public int hashCode() {
        List items = this.theaterItems;
        if (items != null && !items.isEmpty()) {
            // Builds a key from the first item's movie ids and the module type, then hashes it.
            // For example, movieId 12, thirdMovieId 345 and type 3 give "12_345_3".
            StringBuilder key = new StringBuilder();
            key.append(this.theaterItems.get(0).getMovieId());
            key.append("_");
            key.append(this.theaterItems.get(0).getThirdMovieId());
            key.append("_");
            key.append(this.itemType);
            return Objects.hash(new Object[]{key.toString()});
        } else {
            // With no items this falls back to the identity hash. That matches equals, which then
            // treats the module as equal only to itself.
            return super.hashCode();
        }
    }

    public TheaterModule copy() {
        // The item list, fullImageUrl, showDisplayName and changed are not copied. The copy
        // therefore starts with a null list, and every item-derived getter returns its fallback.
        TheaterModule module = new TheaterModule(this.itemId, this.itemName, this.displayName, this.itemType);
        module.setMaxCount(this.maxCount);
        module.setTotalCount(this.totalCount);
        module.setMovieBaseInfo(this.movieBaseInfo);
        module.setTagStatus(this.tagStatus);
        module.setRenderType(this.renderType);
        return module;
    }

    public void setFullImageUrl(String fullImageUrl) {
        this.fullImageUrl = fullImageUrl;
    }

    public void setShelfStatus(int isInShelf) {
        List items = this.theaterItems;
        // Writes through to the first item only; with a null or empty list the call does nothing.
        if (items != null && !items.isEmpty()) {
            this.theaterItems.get(0).setIsInShelf(isInShelf);
        }

    }

    public void setTheaterItems(List<TheaterBaseItemBean> theaterItems) {
        this.theaterItems = theaterItems;
    }

    public TheaterModule(int itemId, String itemName, String displayName, int itemType) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.displayName = displayName;
        this.itemType = itemType;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public int getCpId() {
        List items = this.theaterItems;
        // The fallback here is 2, not 0, when there are no items.
        return items != null && !items.isEmpty() ? this.theaterItems.get(0).getCpId() : 2;
    }

    public int getEpisodeId() {
        List items = this.theaterItems;
        return items != null && !items.isEmpty() ? this.theaterItems.get(0).getEpisodeId() : 0;
    }

    public long getFollowNum() {
        List items = this.theaterItems;
        return items != null && !items.isEmpty() ? this.theaterItems.get(0).getFollowNum() : 0L;
    }

    public int getFullFlag() {
        List items = this.theaterItems;
        return items != null && !items.isEmpty() ? this.theaterItems.get(0).getFullFlag() : 0;
    }

    public int getIconId() {
        List items = this.theaterItems;
        return items != null && !items.isEmpty() ? this.theaterItems.get(0).getIconId() : 0;
    }

    public Integer getItemId() {
        return this.itemId;
    }

    public String getFullImageUrl() {
        return this.fullImageUrl;
    }

    public String getImgUrl() {
        List items = this.theaterItems;
        return items != null && !items.isEmpty() ? this.theaterItems.get(0).getImgUrl() : "";
    }

    public int getIsInShelf() {
        List items = this.theaterItems;
        // As with getCpId, the fallback without items is 2.
        return items != null && !items.isEmpty() ? this.theaterItems.get(0).getIsInShelf() : 2;
    }

    public List<TheaterBaseItemBean> getTheaterItems() {
        return this.theaterItems;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public int getMovieBaseInfo() {
        return this.movieBaseInfo;
    }

    public int getMovieId() {
        List items = this.theaterItems;
        return items != null && !items.isEmpty() ? this.theaterItems.get(0).getMovieId() : 0;
    }

    public String resolveDisplayName() {
        List items = this.theaterItems;
        // The first item's display name wins over the module's own, even if that name is null. The
        // module field is used only when the list is null or empty.
        return items != null && !items.isEmpty() ? this.theaterItems.get(0).getDisplayName() : this.displayName;
    }

    public String getItemName() {
        return this.itemName;
    }

    public String getRecommendText() {
        List items = this.theaterItems;
        if (items != null && !items.isEmpty()) {
            // Uses the first item's recommend text, falling back to its intro when recommend is
            // null or empty. For example, recommend "" and intro "A" give "A".
            return TextUtils.isEmpty(this.theaterItems.get(0).getRecommend()) ? this.theaterItems.get(0).getIntro() : this.theaterItems.get(0).getRecommend();
        } else {
            return "";
        }
    }

    public int getRenderType() {
        return this.renderType;
    }

    public int getShowDisplayName() {
        return this.showDisplayName;
    }

    public String getTag() {
        List items = this.theaterItems;
        return items != null && !items.isEmpty() ? this.theaterItems.get(0).getTag() : "";
    }

    public int getTagStatus() {
        return this.tagStatus;
    }

    public long getThirdMovieId() {
        List items = this.theaterItems;
        return items != null && !items.isEmpty() ? this.theaterItems.get(0).getThirdMovieId() : 0L;
    }

    public int getDisplayCount() {
        // Caps totalCount at maxCount. For example, maxCount 6 and totalCount 10 give 6, while
        // maxCount 6 and totalCount 4 give 4.
        return Math.min(this.maxCount, this.totalCount);
    }

    public String getUrl() {
        List items = this.theaterItems;
        return items != null && !items.isEmpty() ? this.theaterItems.get(0).getUrl() : "";
    }

    public String getVideoId() {
        List items = this.theaterItems;
        return items != null && !items.isEmpty() ? this.theaterItems.get(0).getVideoId() : "";
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFollowNum(long followNum) {
        List items = this.theaterItems;
        // Like setShelfStatus, this only changes the first item and does nothing without items.
        if (items != null && !items.isEmpty()) {
            this.theaterItems.get(0).setFollowNum(followNum);
        }

    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
