/*
 * Mounts MainFragment in a bare Robolectric activity, waits for its presenter to load the home
 * tabs from TestBackend, then checks the tab sources, the pager and the selected page. It then
 * reaches into the RecommendFragment that the pager created and waits until that page's player has
 * a drama list and a current drama. Every step that depends on loading polls through
 * TestBackend.waitFor, because data and pages arrive asynchronously.
 */
package com.zenvorio.qingcheng.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.main.recommend.RecommendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.config.bean.SourceTypeItem;

/** The home tab shows its sub-tabs and its recommend page plays the backend's dramas. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    /**
     * Searches only MainFragment's child fragment manager and returns the first RecommendFragment;
     * it returns null until the pager has created that page, so callers look it up again on every
     * poll instead of keeping the result.
     */
    private static RecommendFragment recommendPage(MainFragment main) {
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f instanceof RecommendFragment) {
                return (RecommendFragment) f;
            }
        }
        return null;
    }

    @Test
    public void homeTabShowsItsSubTabsAndTheRecommendFeed() throws Exception {
        TestBackend.start();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainFragment main = new MainFragment();
        // commitNow attaches the fragment synchronously to the already resumed activity, so its
        // view and presenter exist before the first poll.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();

        // The tab list stays empty until the backend answers, and assertTrue fails if the
        // condition never holds.
        assertTrue(TestBackend.waitFor(() -> !main.presenter.getTabItems().isEmpty()));
        List<Integer> froms = new ArrayList<>();
        for (SourceTypeItem item : main.presenter.getTabItems()) {
            froms.add(item.getFrom());
        }
        // the recent (follow) and hot tabs, then the recommend feed, which opens selected
        assertTrue(froms.contains(3));
        assertTrue(froms.contains(7));
        // The pager has one page for each tab item.
        assertEquals(main.presenter.getTabItems().size(), main.pagerAdapter.getCount());
        // size - 1 is the index of the last tab, so with five tabs the pager must sit at item 4.
        assertEquals(main.presenter.getTabItems().size() - 1, main.viewPager.getCurrentItem());

        // The && chain only dereferences videoFragment after the page exists and the presenter
        // after videoFragment exists, so an early poll returns false instead of throwing.
        assertTrue(TestBackend.waitFor(() -> recommendPage(main) != null && recommendPage(main).videoFragment != null
                && recommendPage(main).videoFragment.presenter.getMovieListCopy().size() > 0));
        // the feed player holds the backend's dramas and has one selected to play
        assertTrue(TestBackend.waitFor(() -> recommendPage(main).videoFragment.presenter.getCurrentMovie() != null));
        // A positive movie id shows the current drama came from the backend data and is not an
        // empty item.
        assertTrue(recommendPage(main).videoFragment.presenter.getCurrentMovie().getMovieId() > 0);
        assertTrue(main.isWhiteState());
    }
}
