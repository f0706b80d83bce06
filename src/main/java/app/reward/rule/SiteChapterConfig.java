package app.reward.rule;

import app.json.annotation.JsonField;

/**
 * Three chapter-count settings with plain getters; absent keys read as 0.
 */
public class SiteChapterConfig {

    @JsonField("siteChapterEndChapterNum")
    public int siteChapterEndChapterNum;
    @JsonField("siteChapterChapterNum")
    public int siteChapterChapterNum;
    @JsonField("siteBannerEndChapterNum")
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
