/*
 * A plain request record for a site, book and chapter, built through AdRequestBuilder. build
 * copies every builder field and then derives requestKey from siteId, bookId and chapterId through
 * AdUtils.buildChapterToken. The fields are public and mutable, so changing siteId, bookId or
 * chapterId after build leaves requestKey holding the old combination.
 */
package ad.core2;

import app.ad.track.AdUtils;

public class AdRequest2 {

    public int bookId;
    public int chapterId;
    public int siteId;
    public int originId;
    public int relatedSiteId;
    public int startPosition;
    public String requestKey;
    public String extra;
    public int reqTimeLimit;
    public int loadPolicy;

    /**
     * Setters return the builder for chaining. Unset ints stay 0 and extra stays null, except
     * loadPolicy, which starts at 3 unless setLoadPolicy changes it.
     */
    public static class AdRequestBuilder {

        private int bookId;
        private int chapterId;
        private int siteId;
        private int originId;
        public int relatedSiteId;
        private int startPosition;
        public String extra;
        private int reqTimeLimit;
        private int loadPolicy = 3;

        public AdRequestBuilder setBookId(int bookId) {
            this.bookId = bookId;
            return this;
        }

        public AdRequestBuilder setLoadPolicy(int loadPolicy) {
            this.loadPolicy = loadPolicy;
            return this;
        }

        public AdRequestBuilder setChapterId(int chapterId) {
            this.chapterId = chapterId;
            return this;
        }


        public AdRequestBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public AdRequestBuilder setOriginId(int originId) {
            this.originId = originId;
            return this;
        }

        public AdRequestBuilder setRelatedSiteId(int relatedSiteId) {
            this.relatedSiteId = relatedSiteId;
            return this;
        }

        public AdRequestBuilder setReqTimeLimit(int reqTimeLimit) {
            this.reqTimeLimit = reqTimeLimit;
            return this;
        }

        public AdRequestBuilder setSiteId(int siteId) {
            this.siteId = siteId;
            return this;
        }

        public AdRequestBuilder setStartPosition(int startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        /**
         * Each call creates a new AdRequest2, so one builder can produce several requests, and
         * later setter calls do not affect requests already built.
         */
        public AdRequest2 build() {
            AdRequest2 request = new AdRequest2();
            request.bookId = bookId;
            request.chapterId = chapterId;
            request.siteId = siteId;
            request.originId = originId;
            request.relatedSiteId = relatedSiteId;
            request.startPosition = startPosition;
            request.extra = extra;
            request.reqTimeLimit = reqTimeLimit;
            request.loadPolicy = loadPolicy;
            // The key is computed last from the copied values. For example, siteId 2, bookId 10
            // and chapterId 5 give buildChapterToken(2, 10, 5).
            request.requestKey = AdUtils.buildChapterToken(request.siteId, request.bookId, request.chapterId);
            return request;
        }
    }

    /**
     * 判断是否为特殊广告位
     *
     * @return true 特殊广告位
     */
    public boolean isSpecialSite() {
        // Only siteId 93 counts as special, and the field is read at call time.
        return siteId == 93;
    }


}
