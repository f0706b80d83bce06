/*
 * Holds one drama entry read from JSON by Gson field names, along with its episode list and an
 * optional SDK drama object set through setTtBean. Several getters work something out instead of
 * returning a raw field. The episode id, URL and video id come from the first episode. firstSid
 * falls back to a value based on movieId, and type turns 4 into 1. Both lazy getters write back
 * into their fields, so the first call changes the object. Equality uses movieId and thirdMovieId,
 * while the hash uses movieId alone, so equal items always land in the same hash bucket.
 */
package com.zenvorio.qingcheng.theater.bean;

import com.bytedance.sdk.dp.DPDrama;
import com.google.gson.annotations.SerializedName;
import com.zenvorio.qingcheng.main.video.VideoItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class TheaterBaseItemBean implements Serializable {

    /**
     * Transient, so Java serialization leaves it out, and Gson skips it by default; every
     * deserialized item therefore starts with it false.
     */
    public transient boolean hasPlay = false;

    @SerializedName("bannerImgUrl")
    private String bannerImgUrl;
    @SerializedName("classifyName")
    public String classifyName;
    @SerializedName("classifySecondName")
    public String classifySecondName;
    @SerializedName("cpId")
    private int cpId;
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("firstSid")
    private int firstSid;
    @SerializedName("followNum")
    private long followNum;
    @SerializedName("fullFlag")
    private int fullFlag;
    @SerializedName("iconId")
    private int iconId;
    @SerializedName("id")
    private int id;
    @SerializedName("imageFullUrl")
    private String imageFullUrl;
    @SerializedName("imgUrl")
    private String imgUrl;
    @SerializedName("intro")
    private String intro;
    @SerializedName("isInShelf")
    private int isInShelf;
    @SerializedName("movieBaseInfo")
    private int movieBaseInfo;
    @SerializedName("movieId")
    private int movieId;
    @SerializedName("recommend")
    private String recommend;//推荐语
    @SerializedName("tag")
    private String tag;
    @SerializedName("tagStatus")
    private int tagStatus;
    @SerializedName("totalCnt")
    private int totalCnt;
    @SerializedName("type")
    private int type;

    /**
     * Checked by equals together with movieId, but not used by hashCode.
     */
    @SerializedName("thirdMovieId")
    public long thirdMovieId;

    /**
     * 分集列表
     */
    @SerializedName("episodeList")
    public ArrayList<VideoItem> list;

    /**
     * 抖音字段
     */
    private DPDrama ttBean;

    /**
     * Two items match only when their classes are identical and both movieId and thirdMovieId
     * agree, so a subclass instance never equals a base instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TheaterBaseItemBean item = (TheaterBaseItemBean) o;
        return movieId == item.movieId && this.thirdMovieId == item.thirdMovieId;
    }

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public int getCpId() {
        return cpId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Reads only the first episode and returns 0 when the list is null or empty, so 0 also means
     * no episode is known.
     */
    public int getEpisodeId() {
        if (getList() != null && !getList().isEmpty()) {
            return getList().get(0).getEpisodeId();
        }
        return 0;
    }

    /**
     * Fills a zero firstSid with movieId + 1 and stores it; for example, movieId 500 gives 501 on
     * this call and every later one. A value explicitly set to 0 is replaced the same way.
     */
    public int getFirstSid() {
        if(firstSid == 0){
            setFirstSid(getMovieId() + 1);
        }
        return firstSid;
    }

    public long getFollowNum() {
        return followNum;
    }

    public int getFullFlag() {
        return fullFlag;
    }

    public int getIconId() {
        return iconId;
    }

    public int getId() {
        return id;
    }

    public String getImageFullUrl() {
        return imageFullUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIntro() {
        return intro;
    }

    public int getIsInShelf() {
        return isInShelf;
    }

    public ArrayList<VideoItem> getList() {
        return list;
    }

    public int getMovieBaseInfo() {
        return movieBaseInfo;
    }

    public int getMovieId() {
        return movieId;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getTag() {
        return tag;
    }

    public int getTagStatus() {
        return tagStatus;
    }

    public long getThirdMovieId() {
        return thirdMovieId;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public DPDrama getTtBean() {
        return ttBean;
    }

    /**
     * Turns a raw type of 4 into 1 and stores the result, so JSON type 4 reads back as 1 and the
     * field holds 1 from then on; any other value passes through unchanged.
     */
    public int getType() {
        if (type == 4) type = 1;
        return type;
    }

    /**
     * Returns the first episode's URL, or an empty string when the list is null or empty.
     */
    public String getUrl() {
        if (getList() != null && !getList().isEmpty()) {
            return getList().get(0).getUrl();
        }
        return "";
    }

    /**
     * Joins movieId and the first episode id with an underscore; for example, movieId 12 and
     * episode 3 give "12_3". Returns an empty string when there are no episodes.
     */
    public String getVideoId() {
        if (getList() != null && !getList().isEmpty()) {
            return movieId + "_" + getList().get(0).getEpisodeId();
        }
        return "";
    }

    /**
     * Hashes movieId alone; items that are equal under equals share movieId, so they always get
     * the same hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(movieId);
    }

    public void setBannerImgUrl(String bannerImgUrl) {
        this.bannerImgUrl = bannerImgUrl;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * A 0 set here does not last, because the next getFirstSid call replaces it with movieId + 1.
     */
    public void setFirstSid(int firstSid) {
        this.firstSid = firstSid;
    }

    public void setFollowNum(long followNum) {
        this.followNum = followNum;
    }

    public void setFullFlag(int fullFlag) {
        this.fullFlag = fullFlag;
    }

    public void setHasPlay(boolean hasPlay) {
        this.hasPlay = hasPlay;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageFullUrl(String imageFullUrl) {
        this.imageFullUrl = imageFullUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsInShelf(int isInShelf) {
        this.isInShelf = isInShelf;
    }

    public void setList(ArrayList<VideoItem> list) {
        this.list = list;
    }

    public void setMovieBaseInfo(int movieBaseInfo) {
        this.movieBaseInfo = movieBaseInfo;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagStatus(int tagStatus) {
        this.tagStatus = tagStatus;
    }

    public void setThirdMovieId(long thirdMovieId) {
        this.thirdMovieId = thirdMovieId;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    public void setTtBean(DPDrama ttBean) {
        this.ttBean = ttBean;
    }

    /**
     * A stored 4 becomes 1 on the next getType call.
     */
    public void setType(int type) {
        this.type = type;
    }
}
