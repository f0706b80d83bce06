/*
 * Gson model of reading-ad settings: a toggle, five chapter-number fields and an isListen flag.
 * All are ints, which Gson leaves at 0 when their key is missing.
 */
package app.model.ad;

import com.google.gson.annotations.SerializedName;

public class ReadAdCfg {
    @SerializedName("toggleStatus")
    public int toggleStatus; // 开关

    @SerializedName("bannerChapterNo")
    public int bannerChapterNo;

    @SerializedName("chapterNo")
    public int chapterNo;

    @SerializedName("movieChapterNo")
    public int movieChapterNo;

    @SerializedName("movieBannerChapterNo")
    public int movieBannerChapterNo;

    @SerializedName("recomChapterNo")
    public int recomChapterNo;

    /**
     * Int rather than boolean, so the JSON value is a number.
     */
    @SerializedName("isListen")
    public int isListen;

    /**
     * Accessors exist only for chapterNo, recomChapterNo, isListen and toggleStatus; the other
     * fields are read directly.
     */
    public int getChapterNo() {
        return chapterNo;
    }

    public int getRecomChapterNo() {
        return recomChapterNo;
    }

    public int getIsListen() {
        return isListen;
    }

    public int getToggleStatus() {
        return toggleStatus;
    }

    public void setChapterNo(int chapterNo) {
        this.chapterNo = chapterNo;
    }

    public void setRecomChapterNo(int recomChapterNo) {
        this.recomChapterNo = recomChapterNo;
    }

    public void setToggleStatus(int toggleStatus) {
        this.toggleStatus = toggleStatus;
    }
}
