/*
 * Singleton that keeps one BaseAdManager per integer site id, creating it by reflection from a
 * given class on first request and reusing it afterwards. The constructor registers five sites up
 * front: 666 with AdPoolManager and 667, 81, 85 and 86 with RewardAndInsertPool. The batch methods
 * run over fixed lists of site ids and skip any id that has no loader yet. prefetchChapter asks
 * each loader for a chapter ad, resetSitesForBook clears and resets, and clearAllSites only clears
 * configs.
 */
package app.ad.manager;

import java.util.HashMap;
import java.util.Map;

import ad.callback.AdWrapper;
import ad.screen.multi.strategy.AdPoolManager;
import app.ad.check.RewardAndInsertPool;

public class AdLoaderRegistry {
    /**
     * Created eagerly when the class initializes; getInstance hands back this same object.
     */
    private static AdLoaderRegistry instance = new AdLoaderRegistry();

    /**
     * The loaders field initializer runs before this constructor body, so the map already exists
     * when these registrations fire. The instance is set first: the pool made here starts
     * AdManager2, whose welfare banner loader looks its pool up here again.
     */
    private AdLoaderRegistry() {
        instance = this;
        getOrCreateLoader(666, AdPoolManager.class);
        getOrCreateLoader(667, RewardAndInsertPool.class);
        getOrCreateLoader(81, RewardAndInsertPool.class);
        getOrCreateLoader(85, RewardAndInsertPool.class);
        getOrCreateLoader(86, RewardAndInsertPool.class);
    }

    /**
     * Keyed by site id; an entry is added only by getOrCreateLoader and is never replaced or
     * removed here.
     */
    private final Map<Integer, BaseAdManager<? extends AdWrapper>> loaders = new HashMap<>();

    /**
     * Clears configs before resetting; the book id matters only when the loader is an
     * AdPoolManager, such as site 666 as registered in the constructor.
     */
    private void resetSiteForBook(int siteId, int bookId) {
        BaseAdManager<? extends AdWrapper> loader = getLoader(siteId);
        if (loader != null) {
            loader.clearConfigs();
            loader.reset();
            if (loader instanceof AdPoolManager) {
                ((AdPoolManager) loader).removeRecommendBookAds(bookId);
            }
        }
    }

    private void clearSite(int siteId) {
        BaseAdManager<? extends AdWrapper> loader = getLoader(siteId);
        if (loader != null) {
            loader.clearConfigs();
        }
    }

    public static AdLoaderRegistry getInstance() {
        return instance;
    }

    /**
     * Each id goes through loadChapterForSite, so ids with no registered loader are passed over
     * without error.
     */
    public void prefetchChapter(int bookId, int chapterId) {
        loadChapterForSite(bookId, chapterId, 78);
        loadChapterForSite(bookId, chapterId, 14);
        loadChapterForSite(bookId, chapterId, 19);
        loadChapterForSite(bookId, chapterId, 22);
        loadChapterForSite(bookId, chapterId, 44);
        loadChapterForSite(bookId, chapterId, 48);
        loadChapterForSite(bookId, chapterId, 55);
        loadChapterForSite(bookId, chapterId, 56);
        loadChapterForSite(bookId, chapterId, 51);
        loadChapterForSite(bookId, chapterId, 57);
        loadChapterForSite(bookId, chapterId, 84);
        loadChapterForSite(bookId, chapterId, 58);
        loadChapterForSite(bookId, chapterId, 59);
        loadChapterForSite(bookId, chapterId, 61);
        loadChapterForSite(bookId, chapterId, 63);
        loadChapterForSite(bookId, chapterId, 64);
        loadChapterForSite(bookId, chapterId, 65);
        loadChapterForSite(bookId, chapterId, 668);
        loadChapterForSite(bookId, chapterId, 667);
        loadChapterForSite(bookId, chapterId, 81);
        loadChapterForSite(bookId, chapterId, 85);
        loadChapterForSite(bookId, chapterId, 86);
        loadChapterForSite(bookId, chapterId, 1);
        loadChapterForSite(bookId, chapterId, 42);
        loadChapterForSite(bookId, chapterId, 3);
    }

    public void resetSitesForBook(int bookId) {
        resetSiteForBook(5, bookId);
        resetSiteForBook(15, bookId);
        resetSiteForBook(3, bookId);
        resetSiteForBook(666, bookId);
        resetSiteForBook(667, bookId);
    }

    /**
     * Clears configs only, with no reset, and uses a different id list from prefetchChapter.
     */
    public void clearAllSites() {
        clearSite(78);
        clearSite(14);
        clearSite(19);
        clearSite(22);
        clearSite(44);
        clearSite(48);
        clearSite(55);
        clearSite(56);
        clearSite(58);
        clearSite(59);
        clearSite(61);
        clearSite(63);
        clearSite(64);
        clearSite(65);
        clearSite(76);
        clearSite(79);
    }

    public BaseAdManager<? extends AdWrapper> getLoader(int siteId) {
        // Returns null for an id that was never registered.
        return loaders.containsKey(siteId) ? loaders.get(siteId) : null;
    }

    public <M extends BaseAdManager<? extends AdWrapper>> BaseAdManager<? extends AdWrapper> getOrCreateLoader(
            int siteId, Class<M> classes) {
        // An existing loader wins even if its class differs, so getOrCreateLoader(666,
        // RewardAndInsertPool.class) still returns the AdPoolManager.
        if (loaders.containsKey(siteId)) {
            return loaders.get(siteId);
        } else {
            try {
                // Needs an accessible no-argument constructor. Any exception is printed and null
                // is returned without storing anything, so a later call tries again.
                BaseAdManager adManager = classes.newInstance();
                // The site id is set before the loader becomes visible in the map.
                adManager.setSiteId(siteId);
                loaders.put(siteId, adManager);
                return adManager;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void loadChapterForSite(int bookId, int chapterId, int siteId) {
        BaseAdManager<? extends AdWrapper> loader = getLoader(siteId);
        if (loader != null) {
            loader.loadChapterAd(bookId, chapterId);
        }
    }
}
