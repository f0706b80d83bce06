/*
 * Describes one drama, or a placeholder row, in the video lists. Gson fills most fields from JSON,
 * and the copyFrom methods fill the same fields from a map, a DPDrama or a theater bean. Episode
 * data is read through the lazily created list of VideoItem, and its first entry overrides the
 * item's own like values. movieId, resId, index, episodeId and firstSid are tied together:
 * setMovieId derives episodeId and firstSid, and getIndex derives and caches index from episodeId.
 * The order in which these setters run changes the result. Equality and hashing use movieId alone.
 */
package com.zenvorio.qingcheng.main.video;

import com.bytedance.sdk.dp.DPDrama;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class MovieItem implements Serializable {

    @SerializedName("latestEpisode")
    public String latestEpisode;
    @SerializedName("bannerImgUrl")
    public String bannerImgUrl;
    @SerializedName("fullFlag")
    public int fullFlag;
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("movieName")
    public String name;
    @SerializedName("offset")
    public int offset;
    @SerializedName("recommend")
    public String recommend;
    @SerializedName("status")
    public int status;
    @SerializedName("totalCnt")
    public int totalCnt;
    public int type;
    @SerializedName("orientation")
    public int orientation;
    @SerializedName("list")
    public ArrayList<VideoItem> list;
    public boolean isSelected;
    @SerializedName("isInShelf")
    public int isInShelf;
    @SerializedName("episodeId")
    public int episodeId;
    @SerializedName("followNum")
    private long followNum;
    /**
     * Defaults to 1. Both copyFromTT overloads set it to 2, and setMovieId derives episodeId only
     * when it is 2, so it has to be set before movieId.
     */
    @SerializedName("cpId")
    private int resId = 1;
    @SerializedName("isLike")
    private int isLike;
    @SerializedName("likeNum")
    private long likeNum;
    @SerializedName("thirdMovieId")
    public long thirdMovieId;
    private int holderType;
    private int index;
    @SerializedName("movieId")
    public int movieId;
    private long playOffset;
    private long totalDuration;
    @SerializedName("intro")
    public String intro;
    private int tagStatus;
    @SerializedName("tag")
    public String tag;
    private int recommendMovieId;
    private int movieBaseInfo;
    @SerializedName("classifyName")
    public String classifyName;
    @SerializedName("classifySecondName")
    public String classifySecondName;
    @SerializedName("hotValueDesc")
    private String hotValueDesc;

    @SerializedName("firstSid")
    public int firstSid;

    @SerializedName("iconId")
    private int iconId;
    public int fragmentHashCode;

    /**
     * Builds an empty item that carries only a holder type, for list rows that are not real
     * movies.
     */
    public static MovieItem getItem(int holderType) {
        MovieItem movieItem = new MovieItem();
        movieItem.setHolderType(holderType);
        return movieItem;
    }

    public MovieItem() {
    }

    public MovieItem(int movieId) {
        this.movieId = movieId;
    }

    /**
     * The copy shares the same ArrayList as this item, so changing episodes in one changes the
     * other. index, episodeId, type, intro and holderType are not copied. setMovieId runs while
     * the copy still has resId 1, so no episodeId is derived, and firstSid becomes movieId + 1.
     */
    public MovieItem copy() {
        MovieItem movie = new MovieItem();
        movie.setMovieId(movieId);
        movie.name = name;
        movie.latestEpisode = latestEpisode;
        movie.imgUrl = imgUrl;
        movie.totalCnt = totalCnt;
        movie.fullFlag = fullFlag;
        movie.recommend = recommend;
        movie.list = list;
        movie.bannerImgUrl = bannerImgUrl;
        movie.status = status;
        movie.isInShelf = isInShelf;
        movie.offset = offset;
        movie.followNum = followNum;
        movie.resId = resId;
        movie.isLike = isLike;
        movie.likeNum = likeNum;
        movie.thirdMovieId = thirdMovieId;
        movie.tag = tag;
        movie.orientation = orientation;
        return movie;
    }

    /**
     * A field is overwritten only when the map value has exactly the boxed type being checked. For
     * example, a drama_id stored as an Integer fails the Long check and leaves thirdMovieId
     * unchanged. status is shifted up by one, so 0 becomes 1.
     */
    public MovieItem copyFromTT(Map<String, Object> drama) {
        Object thirdMovieId = drama.get("drama_id");
        if (thirdMovieId instanceof Long) this.thirdMovieId = (Long) thirdMovieId;
        Object title = drama.get("title");
        if (title instanceof String) this.name = (String) title;
        Object index = drama.get("index");
        if (index instanceof Integer) this.index = (int) index;
        setResId(2);
        Object status = drama.get("status");
        if (status instanceof Integer) this.status = (int) status + 1;
        Object total = drama.get("total");
        if (total instanceof Integer) this.totalCnt = (int) total;
        Object cover = drama.get("cover_image");
        if (cover instanceof String) this.imgUrl = (String) cover;
        Object desc = drama.get("desc");
        if (desc instanceof String) this.recommend = (String) desc;
        return this;
    }

    /**
     * Unlike the map overload, every field is assigned without checks, and tag is filled as well.
     * movieId is not touched, so no episodeId is derived here.
     */
    public MovieItem copyFromTT(DPDrama thirdMovie) {
        this.thirdMovieId = thirdMovie.id;
        this.name = thirdMovie.title;
        this.index = thirdMovie.index;
        setResId(2);
        this.status = thirdMovie.status + 1;
        this.totalCnt = thirdMovie.total;
        this.imgUrl = thirdMovie.coverImage;
        this.recommend = thirdMovie.desc;
        this.tag = thirdMovie.type;
        return this;
    }

    /**
     * setMovieId runs before resId is overwritten from the bean, so the old resId decides whether
     * episodeId gets derived. status is always forced to 1.
     */
    public MovieItem copyFromTheater(TheaterBaseItemBean item) {
        setMovieId(item.getMovieId());
        this.name = item.getDisplayName();
        this.imgUrl = item.getImgUrl();
        this.totalCnt = item.getTotalCnt();
        this.fullFlag = item.getFullFlag();
        this.recommend = item.getRecommend();
        this.list = item.getList();
        this.bannerImgUrl = item.getBannerImgUrl();
        this.status = 1;
        this.isInShelf = item.getIsInShelf();
        this.followNum = item.getFollowNum();
        this.resId = item.getCpId();
        this.thirdMovieId = item.getThirdMovieId();
        return this;
    }

    /**
     * Two items with the same movieId are equal even when their episodes differ; hashCode follows
     * the same rule, so sets and maps keep only one of them.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        MovieItem movieItem = (MovieItem) obj;
        return movieId == movieItem.movieId;
    }

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    /**
     * Reads the first episode's cover and returns an empty string for an item with no episodes;
     * imgUrl is a separate field.
     */
    public String getCoverUrl() {
        if (!getList().isEmpty()) {
            return getList().get(0).getCoverUrl();
        }
        return "";
    }

    /**
     * An explicit episodeId wins; otherwise the first episode's id is used, and 0 when the list is
     * empty.
     */
    public int getEpisodeId() {
        if (episodeId != 0) return episodeId;
        if (getList().isEmpty()) return 0;
        return getList().get(0).getEpisodeId();
    }

    public int getFirstSid() {
        return firstSid;
    }

    public long getFollowNum() {
        return followNum;
    }

    public int getFullFlag() {
        return fullFlag;
    }

    public int getHolderType() {
        return holderType;
    }

    public String getHotValueDesc() {
        return hotValueDesc;
    }

    /**
     * 获取当前Bean的ICON 标记
     *
     * @return 结果
     */
    public int getIconId() {
        return iconId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * The derived value is cached in the field. For movieId 1000 and episodeId 1003 it gives 3. A
     * result of zero or below, such as when episodeId is 0, is clamped to 1.
     */
    public int getIndex() {
        if (index == 0) {
            index = getEpisodeId() - getMovieId();
        }
        if (index <= 0) {
            index = 1;
        }
        return index;
    }

    public String getIntro() {
        return intro;
    }

    public int getIsInShelf() {
        return isInShelf;
    }

    /**
     * When a first episode exists, its value wins over this item's own isLike; getLikeNum follows
     * the same rule.
     */
    public int getIsLike() {
        if (getList().isEmpty() || getList().get(0) == null)
            return this.isLike;
        else
            return getList().get(0).getIsLike();
    }

    public String getLatestEpisode() {
        return latestEpisode;
    }

    public long getLikeNum() {
        if (getList().isEmpty() || getList().get(0) == null)
            return likeNum;
        else return getList().get(0).getLikeNum();
    }

    /**
     * Creates and stores an empty list on first use, so every getter that reads the list can call
     * isEmpty without a null check.
     */
    public ArrayList<VideoItem> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public int getMovieBaseInfo() {
        return movieBaseInfo;
    }

    public int getMovieId() {
        return movieId;
    }

    public String getName() {
        return name;
    }

    public int getOffset() {
        return offset;
    }

    public long getPlayOffset() {
        return playOffset;
    }

    public String getRecommend() {
        return recommend;
    }

    public int getRecommendMovieId() {
        return recommendMovieId;
    }

    public int getResId() {
        return resId;
    }

    public int getStatus() {
        return status;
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

    public long getTotalDuration() {
        return totalDuration;
    }

    public String getUrl() {
        if (getList().isEmpty()) {
            return "";
        }
        return getList().get(0).getUrl();
    }

    /**
     * For example, movieId 1000 with episodeId 1003 gives "1000_1003".
     */
    public String getVideoId() {
        return getMovieId() + "_" + getEpisodeId();
    }

    /**
     * Returns null, not an empty item, when there are no episodes.
     */
    public VideoItem getVideoItem() {
        if (getList().isEmpty()) return null;
        return getList().get(0);
    }

    @Override
    public int hashCode() {
        return Objects.hash(movieId);
    }

    /**
     * Only 1 counts as in shelf. setInShelf writes 1 or 2, so the default 0 reads as not in shelf
     * as well.
     */
    public boolean isInShelf() {
        return isInShelf == 1;
    }

    public boolean isLandscape() {
        return orientation == 2;
    }

    public void setEpisodeId(int episodeId) {
        this.episodeId = episodeId;
    }

    public void setFirstSid(int firstSid) {
        this.firstSid = firstSid;
    }

    public void setFollowNum(long followNum) {
        this.followNum = followNum;
    }

    public void setFullFlag(int fullFlag) {
        this.fullFlag = fullFlag;
    }

    public void setHolderType(int holderType) {
        this.holderType = holderType;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * 设置是否在书架上
     *
     * @param isSbi 是否在书架上
     */
    public void setInShelf(boolean isSbi) {
        // false is stored as 2, not 0.
        this.isInShelf = isSbi ? 1 : 2;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsInShelf(int isInShelf) {
        this.isInShelf = isInShelf;
    }

    /**
     * Also writes the first episode so that getIsLike, which prefers that episode, returns the new
     * value.
     */
    public void setIsLike(int isLike) {
        this.isLike = isLike;
        if (!getList().isEmpty()) {
            getList().get(0).setIsLike(isLike);
        }
    }

    public void setLikeNum(long likeNum) {
        this.likeNum = likeNum;
        if (!getList().isEmpty()) {
            getList().get(0).setLikeNum(likeNum);
        }
    }

    public void setList(ArrayList<VideoItem> list) {
        this.list = list;
    }

    public void setMovieBaseInfo(int movieBaseInfo) {
        this.movieBaseInfo = movieBaseInfo;
    }


    /**
     * With resId 2 this calls getIndex, which may itself derive index from the old episodeId. For
     * example, with index 0, episodeId 0 and no episodes, movieId 500 clamps index to 1, which
     * sets episodeId to 501 and firstSid to 501.
     */
    public void setMovieId(int movieId) {
        this.movieId = movieId;
        if (resId == 2) {
            setEpisodeId(movieId + getIndex());
        }
        setFirstSid(this.movieId + 1);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayOffset(long playOffset) {
        this.playOffset = playOffset;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setRecommendMovieId(int curId) {
        this.recommendMovieId = curId;
    }

    public void setResId(int resId) {
        this.resId = resId;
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

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }
}
