/*
 * Tests SearchActivity against TestBackend. setUp clears the static search history and marks the
 * app as not in the foreground, so every test starts from the same shared state. submit() types a
 * word and fires the keyboard's search action. find() picks the first fragment of a type whose
 * view exists, because result fragments come and go as words are submitted. The tests cover hot
 * words and recommendations, keyword results and paging, rejecting a blank word, an empty result,
 * a word overtaken by a later one, and the history cap.
 */
package com.zenvorio.qingcheng.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.Fragment;

import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.search.main.SearchMainFragment;
import com.zenvorio.qingcheng.search.recommend.SearchRecommendFragment;
import com.zenvorio.qingcheng.search.result.SearchResultFragment;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.GlobalState;
import app.search.home.SearchPresenter;

/** Search shows hot words, history and recommendations, finds by keyword page by page, refuses an empty keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        GlobalState.isInForeground = false;
        // SearchPresenter.history() is static and outlives each activity, so words from earlier
        // tests would otherwise remain.
        SearchPresenter.history().clear();
    }

    /**
     * Fragments without a view are skipped, so a fragment that is added but not yet created, or
     * already torn down, does not count. Returns null when none matches.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static void submit(SearchActivity activity, String word) {
        activity.searchInput.setText(word);
        // Firing the search action directly goes through the same path as the keyboard's search
        // key.
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void findsByKeywordAndKeepsTheWordInHistory() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The main fragment may be added only after setup returns, so it is polled before use.
        assertTrue(TestBackend.waitFor(() -> find(activity.getSupportFragmentManager().getFragments(), SearchMainFragment.class) != null));
        SearchMainFragment main = find(activity.getSupportFragmentManager().getFragments(), SearchMainFragment.class);
        // the hot words, eight at a time, hottest first; and the recommendation strip
        assertTrue(TestBackend.waitFor(() -> main.presenter.getVisibleHotWords().size() == 8));
        assertEquals("总裁的契约新娘", main.presenter.getVisibleHotWords().get(0).getWord());
        // The recommendations live in a child fragment of the main fragment, so the search goes
        // through its child fragment manager.
        assertTrue(TestBackend.waitFor(() -> {
            SearchRecommendFragment rec = find(main.getChildFragmentManager().getFragments(), SearchRecommendFragment.class);
            return rec != null && !rec.adapter.getItems().isEmpty();
        }));

        submit(activity, "逆袭");
        assertTrue(TestBackend.waitFor(() -> {
            SearchResultFragment r = find(activity.getSupportFragmentManager().getFragments(), SearchResultFragment.class);
            return r != null && r.presenter.getMovies().size() == 4;
        }));
        // Looked up again because the lambda's copy cannot be returned from the wait.
        SearchResultFragment result = find(activity.getSupportFragmentManager().getFragments(), SearchResultFragment.class);
        List<Integer> ids = new ArrayList<>();
        for (MovieItem item : result.presenter.getMovies()) {
            ids.add(item.getMovieId());
        }
        // the title match first, then the others (tag or category matches) by heat
        assertEquals(Arrays.asList(1000, 8000, 4000, 9000), ids);
        // four of a page of twenty: the last page
        assertFalse(result.presenter.hasMore());
        // History was cleared in setUp, so it holds exactly the one word submitted.
        assertEquals(Arrays.asList("逆袭"), SearchPresenter.history());
    }

    @Test
    public void refusesAnEmptyKeywordAndShowsTheEmptyPageWhenNothingIsFound() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A word of spaces only counts as empty: a toast appears, no result fragment is added, and
        // nothing goes into history.
        submit(activity, "   ");
        assertEquals("搜索短剧名称", TestBackend.lastToast());
        assertNull(find(activity.getSupportFragmentManager().getFragments(), SearchResultFragment.class));
        assertTrue(SearchPresenter.history().isEmpty());

        // a keyword that finds nothing after one that found dramas: the last list goes
        submit(activity, "逆袭");
        assertTrue(TestBackend.waitFor(() -> {
            SearchResultFragment r = find(activity.getSupportFragmentManager().getFragments(), SearchResultFragment.class);
            return r != null && r.presenter.getMovies().size() == 4;
        }));
        // This second word replaces a list of four, so the check below proves the old results are
        // removed, not just left in place.
        submit(activity, "没有这部剧");
        assertTrue(TestBackend.waitFor(() -> {
            SearchResultFragment r = find(activity.getSupportFragmentManager().getFragments(), SearchResultFragment.class);
            return r != null && r.defaultPageView.pageStatus == DefaultPageView.PAGE_STATUS_EMPTY;
        }));
        SearchResultFragment result = find(activity.getSupportFragmentManager().getFragments(), SearchResultFragment.class);
        assertTrue(result.presenter.getMovies().isEmpty());
        // An empty result also ends the paging.
        assertFalse(result.presenter.hasMore());
    }

    @Test
    public void aSecondKeywordWhileTheFirstIsStillLoadingShowsTheSecondsResults() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        submit(activity, "逆袭");
        // the first word's results are held back at least half a second; the second word comes before them
        assertTrue(TestBackend.waitFor(() -> find(activity.getSupportFragmentManager().getFragments(), SearchResultFragment.class) != null));
        // Submitted as soon as the result fragment exists, before the delayed results for the
        // first word arrive.
        submit(activity, "没有这部剧");
        assertTrue(TestBackend.waitFor(() -> {
            SearchResultFragment r = find(activity.getSupportFragmentManager().getFragments(), SearchResultFragment.class);
            return r != null && r.defaultPageView.pageStatus == DefaultPageView.PAGE_STATUS_EMPTY;
        }));
        SearchResultFragment result = find(activity.getSupportFragmentManager().getFragments(), SearchResultFragment.class);
        // Waits up to 1.5 s for the first word's late results. They must never be shown, so this
        // wait is expected to time out and its result is ignored.
        TestBackend.waitFor(() -> !result.presenter.getMovies().isEmpty(), 1500);
        assertTrue(result.presenter.getMovies().isEmpty());
    }

    @Test
    public void historyKeepsTheNewestTenWordsOnceEach() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // After twelve saves, newest first, the list is w11 down to w2; the cap of MAX_HISTORY
        // (ten) drops w0 and w1. Saving w3 again moves it to the front and removes its older
        // entry, giving w3, w11, w10 … w4, w2, still ten long.
        for (int i = 0; i < 12; i++) {
            activity.presenter.saveHistory("w" + i);
        }
        activity.presenter.saveHistory("w3");
        List<String> history = SearchPresenter.history();
        assertEquals(SearchPresenter.MAX_HISTORY, history.size());
        assertEquals(Arrays.asList("w3", "w11", "w10"), history.subList(0, 3));
        assertFalse(history.contains("w0"));
        assertFalse(history.contains("w1"));
        assertEquals("w2", history.get(history.size() - 1));
        assertEquals(1, history.stream().filter("w3"::equals).count());
    }
}
