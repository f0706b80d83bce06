package app.model.ad;

import app.json.JsonField;

/**
 * The chapter fields are read from JSON as ints and default to 0 when absent.
 */
public class ReadAdCfg {
    /**
     * toggleStatus is kept as an int rather than a boolean.
     */
    @JsonField("toggleStatus")
    public int toggleStatus; // 开关

    @JsonField("bannerChapterNo")
    public int bannerChapterNo;

    @JsonField("chapterNo")
    public int chapterNo;

    @JsonField("movieChapterNo")
    public int movieChapterNo;

    @JsonField("movieBannerChapterNo")
    public int movieBannerChapterNo;

    @JsonField("recomChapterNo")
    public int recomChapterNo;

    /**
     * isListen is an int flag, not a boolean.
     */
    @JsonField("isListen")
    public int isListen;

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
