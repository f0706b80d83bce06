/*
 * Gates chapter ads on a cached FreeChapterBean: tryBindBook binds one book and its chapter count,
 * and canShowChapter then allows that book's chapters up to the count. Both return false while the
 * store isn't active.
 */
package app.ads.core;

import app.reward.cache.FreeChapterBean;
import app.lib.cache.CacheManager;

/**
 * 本地广告配置及判定
 */
public class ChapterAdGate {

    private static final ChapterAdGate INSTANCE = new ChapterAdGate();
    private FreeChapterBean chapterAdStore;

    /**
     * Creates the store on the first call; the other methods use it directly, so callers must
     * reach them through this method.
     */
    public static ChapterAdGate getInstance() {
        if (INSTANCE.chapterAdStore == null) {
            INSTANCE.chapterAdStore = CacheManager.INSTANCE.create(FreeChapterBean.class);
        }
        return INSTANCE;
    }

    /**
     * 是否可以绑定到指定书
     *
     * @param bookId       书id
     * @param totalChapter 书总共的章节数
     * @return true 绑定成功
     */
    public boolean tryBindBook(int bookId, int totalChapter) {
        if (!chapterAdStore.isActive()) {
            return false;
        }
        int bindBookId = chapterAdStore.getBookId();
        // A book id of 0 or less means nothing is bound. If the bound book is 12, calling with 12
        // and 300 sets the count to 300 and returns true; calling with 15 returns false.
        if (bindBookId <= 0 || bindBookId == bookId) {
            chapterAdStore.setChapterCount(totalChapter);
            chapterAdStore.setBookId(bookId);
            return true;
        }
        return false;
    }

    public boolean canShowChapter(int bookId, int chapter) {
        if (!chapterAdStore.isActive()) {
            return false;
        }
        if (bookId != chapterAdStore.getBookId()) {
            return false;
        }
        // The bound is inclusive: with a count of 30, chapter 30 passes and chapter 31 fails.
        return chapter <= chapterAdStore.getChapterCount();
    }

    public void setNewUser(boolean isNew) {
        chapterAdStore.setNewUser(isNew);
    }

}
