/*
 * Holds one book entry that Gson fills from JSON, each field from the key named in its annotation.
 * The getters and setters read and write those same fields with no checks or conversion, and
 * Gson's defaults (null, 0) stay in place for keys the JSON leaves out.
 */
package app.feed.model;

import com.google.gson.annotations.SerializedName;

public class BookInfo {


    @SerializedName("name")
    public String name;


    @SerializedName("author")
    public String author;


    /**
     * Filled from the JSON key imgUrl, so Gson writes it back under imgUrl and not coverUrl.
     */
    @SerializedName("imgUrl")
    public String coverUrl;


    /**
     * Filled from the key totalCnt and stays 0 when the key is absent, since the no-arg
     * constructor leaves the primitive default.
     */
    @SerializedName("totalCnt")
    public int totalCount;


    @SerializedName("fullFlag")
    public int fullFlag;


    @SerializedName("cpId")
    public int cpId;


    @SerializedName("thirdId")
    public long thirdId;


    @SerializedName("tag")
    public String tag;


    @SerializedName("intro")
    public String intro;


    /**
     * This field has a setter but no getter, so callers read it through the public field directly.
     */
    @SerializedName("recommend")
    public String recommend;

    public BookInfo() {
    }

    public String getAuthor() {
        return this.author;
    }

    public int getFullFlag() {
        return this.fullFlag;
    }

    public int getCpId() {
        return this.cpId;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public String getIntro() {
        return this.intro;
    }

    public String getName() {
        return this.name;
    }

    public String getTag() {
        return this.tag;
    }

    public long getThirdId() {
        return this.thirdId;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public void setFullFlag(int fullFlag) {
        this.fullFlag = fullFlag;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setThirdId(long thirdId) {
        this.thirdId = thirdId;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
