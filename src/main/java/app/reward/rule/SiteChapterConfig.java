/*
 * Gson-mapped chapter-number settings. Each of the three public int fields has a plain getter that
 * returns it unchanged, and each defaults to 0 when its key is missing.
 */
package app.reward.rule;

import com.google.gson.annotations.SerializedName;

public class SiteChapterConfig {

    @SerializedName("siteChapterEndChapterNum")
    public int siteChapterEndChapterNum;
    @SerializedName("siteChapterChapterNum")
    public int siteChapterChapterNum;
    @SerializedName("siteBannerEndChapterNum")
    public int siteBannerEndChapterNum;

    public int getSiteBannerEndChapterNum() {
        return siteBannerEndChapterNum;
    }

    public int getSiteChapterEndChapterNum() {
        return siteChapterEndChapterNum;
    }

    public int getSiteChapterChapterNum() {
        return siteChapterChapterNum;
    }
}
