package app.search.home;

import android.text.TextUtils;

import com.zenvorio.qingcheng.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import app.common.util.mvp.BasePresenter;
import app.common.util.mvp.base.BaseModel2;
import app.data.SearchHistory;
import app.lib.cache.CacheManager;

/**
 * Presenter of the search screen: the keyword being searched, and the search history kept in the
 * stored SearchHistory, newest first, each word once, at most MAX_HISTORY words.
 */
public class SearchPresenter extends BasePresenter<SearchActivity, BaseModel2> {

    public static final int MAX_HISTORY = 10;

    private String keyword = "";

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        // Null is stored as "", so getKeyword never returns null.
        this.keyword = keyword == null ? "" : keyword;
    }

    /**
     * A repeated word moves to the front; the oldest words drop off past MAX_HISTORY.
     */
    public void saveHistory(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        List<String> history = history();
        // Removes the earlier copy, so the word is kept once, only at the front.
        history.remove(word);
        history.add(0, word);
        // E.g. ten stored words plus a new one make eleven; the oldest, at the end, is dropped.
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
    }

    /**
     * The stored history list itself, so changes to it are kept.
     */
    public static List<String> history() {
        SearchHistory store = CacheManager.INSTANCE.get(SearchHistory.class);
        // A missing list is replaced by a stored empty one, so callers never get null.
        if (store.getSearchHistoryList() == null) {
            store.setSearchHistoryList(new ArrayList<>());
        }
        return store.getSearchHistoryList();
    }
}
