/*
 * Sets the test backend's app config to sourceCfg.from 2 and starts the app the normal way,
 * SplashActivity then MainActivity, then drives the home tab's partner categories and the
 * theater's category pages. textIn and playerIn search the view tree depth first, and
 * playsInDramaPage follows a started intent into MultiVideoActivity and waits for a
 * TTVideoFragment that plays the named drama. drawFeed is the shared setup both tests begin with.
 * Because backend.Data and GlobalState are static and persist across tests, the @After step puts
 * from back to 1 and clears the foreground flag.
 */
package com.zenvorio.qingcheng.main.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.main.MainFragment;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.splash.SplashActivity;
import com.zenvorio.qingcheng.theater.TheaterFragment;
import com.zenvorio.qingcheng.theater.TheaterItemPageFragment;
import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.bean.SourceTypeItem;
import app.core.GlobalState;
import app.data.AppInfoConfig;
import app.data.UserSetting;
import app.lib.cache.CacheManager;
import app.player.PlayerView;

/**
 * Partner-drama mode: an app config with sourceCfg.from 2 gives the home tab the drama SDK's categories
 * (a draw feed whose "看全集" bar enters the drama) and the theater its category pages, whose dramas play
 * in TTVideoFragment through the drama SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerSourceTest {

    @After
    public void ownContentAgain() {
        // appConf is static, so without this reset later tests in the same run would load the
        // partner configuration.
        backend.Data.appConf.getAsJsonObject("sourceCfg").addProperty("from", 1);
        GlobalState.isInForeground = false;
    }

    /**
     * Returns the first shown TextView whose text contains the words, or null; isShown is false
     * when the view or any ancestor is hidden, so text on pages that are not visible is skipped.
     */
    private static TextView textIn(View view, String words) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(words)) {
            return (TextView) view;
        }
        // The loop condition re-checks instanceof on every pass; for a plain View it is false at
        // once and only the direct match above applies.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textIn(((ViewGroup) view).getChildAt(i), words);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first player in the view; null without one. */
    private static PlayerView playerIn(View view) {
        if (view instanceof PlayerView) {
            return (PlayerView) view;
        }
        // Same walk as textIn but with no visibility check, so a hidden player still counts.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            PlayerView found = playerIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page the app started opens the drama in the drama SDK's page, which plays its first episode. */
    private static void playsInDramaPage(MainActivity main, String title) throws Exception {
        // Needs both a player in the main window and a queued started activity; peek leaves the
        // intent queued for the read below.
        assertTrue(TestBackend.waitFor(() -> playerIn(main.getWindow().getDecorView()) != null
                && shadowOf(main).peekNextStartedActivity() != null));
        // Unlike peek, getNextStartedActivity takes the intent off the queue.
        Intent play = shadowOf(main).getNextStartedActivity();
        MultiVideoActivity player = Robolectric.buildActivity(MultiVideoActivity.class, play).setup().get();
        assertTrue(TestBackend.waitFor(() -> {
            // Looks at the first TTVideoFragment that contains a PlayerView and passes only when
            // it is in START and its title text equals the expected title exactly.
            for (Fragment f : player.fragment.getChildFragmentManager().getFragments()) {
                PlayerView view = f instanceof TTVideoFragment ? playerIn(f.getView()) : null;
                if (view != null) {
                    return view.getState() == PlayerState.START
                            && title.equals(((TTVideoFragment) f).titleText.getText().toString());
                }
            }
            return false;
        }));
    }

    /** Starts the app in partner mode, checks the home tabs and opens 虐恋's draw feed, playing a drama. */
    private static TTMainFragment drawFeed() throws Exception {
        TestBackend.start();
        // the clip takes half a second to prepare, as over a network
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 500));
        // Set before the splash is built so the app config the app loads at start already selects
        // the partner source.
        backend.Data.appConf.getAsJsonObject("sourceCfg").addProperty("from", 2);
        // Both cached flags are set before SplashActivity runs, and the test then expects the
        // splash to start its next activity without further input.
        CacheManager.INSTANCE.get(UserSetting.class).setPrivacyAgreement(true);
        CacheManager.INSTANCE.get(AppInfoConfig.class).setFirstStart(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts the next activity asynchronously; its intent is then used to build
        // MainActivity.
        assertTrue(TestBackend.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();

        // home: the partner categories (TTMainFragment pages), then recent, hot and the partner recommend tab
        MainFragment home = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("MainFragment");
        // Five tabs: two partner categories with from 6, recent with 3, hot with 7 and the partner
        // recommend tab with 2.
        assertTrue(TestBackend.waitFor(() -> home.presenter.getTabItems().size() == 5));
        List<String> homeTabs = new ArrayList<>();
        for (SourceTypeItem item : home.presenter.getTabItems()) {
            homeTabs.add(item.getTitle() + item.getFrom());
        }
        // Each entry joins title and from, for example "虐恋" and 6 give "虐恋6", so one comparison
        // checks order, names and sources.
        assertEquals(Arrays.asList("虐恋6", "逆袭6", "最近3", "热榜7", "推荐2"), homeTabs);

        // a category's sub-tab is the draw feed: it plays a drama under a "看全集" bar
        textIn(home.getView(), "虐恋").performClick();
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand the found fragment back out.
        TTMainFragment[] feed = new TTMainFragment[1];
        assertTrue(TestBackend.waitFor(() -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                // Of the pager's child fragments, only the page brought forward by the tab click
                // is resumed.
                if (f instanceof TTMainFragment && f.isResumed()) {
                    PlayerView view = playerIn(f.getView());
                    // It is stored even before the player is ready; later polls overwrite it until
                    // all three checks hold.
                    feed[0] = (TTMainFragment) f;
                    return view != null && view.getState() == PlayerState.START && textIn(f.getView(), "看全集") != null;
                }
            }
            return false;
        }));
        return feed[0];
    }

    @Test
    public void sourceTwoShowsPartnerTabsAndAPartnerDramaPlaysInTheDramaPage() throws Exception {
        // the draw feed's "看全集" bar enters the drama through the app's enter delegate
        TTMainFragment feed = drawFeed();
        MainActivity main = (MainActivity) feed.requireActivity();
        // The bar is looked up again on the fragment that drawFeed returned, whose activity is
        // MainActivity.
        TextView enter = textIn(feed.getView(), "看全集");
        enter.performClick();
        // The expected title is the bar's text with "看全集 >" removed and trimmed, so a bar reading
        // "X 看全集 >" expects a drama titled "X".
        playsInDramaPage(main, enter.getText().toString().replace("看全集 >", "").trim());

        // theater: one page per category, listing its partner dramas
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(1).select();
        // Selecting the tab commits the theater fragment on the main looper; idling runs that work
        // so findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle();
        TheaterFragment theater = (TheaterFragment) main.getSupportFragmentManager().findFragmentByTag("TheaterFragment");
        // One theater page for each partner category, so the list holds two.
        assertTrue(TestBackend.waitFor(() -> theater.presenter.getTabList().size() == 2));
        List<String> categories = new ArrayList<>();
        for (TheaterTabInfoBean tab : theater.presenter.getTabList()) {
            categories.add(tab.getDisplayName());
        }
        // The theater lists the categories in the opposite order to the home tabs.
        assertEquals(Arrays.asList("逆袭", "虐恋"), categories);
        TheaterItemPageFragment[] page = new TheaterItemPageFragment[1];
        assertTrue(TestBackend.waitFor(() -> {
            for (Fragment f : theater.getChildFragmentManager().getFragments()) {
                // The page's channel id is the category name; the scan keeps the last matching
                // page.
                if (f instanceof TheaterItemPageFragment && "逆袭".equals(((TheaterItemPageFragment) f).presenter.getChannelId())) {
                    page[0] = (TheaterItemPageFragment) f;
                }
            }
            // The page must have a laid-out row, because the tap below clicks child 0.
            return page[0] != null && page[0].recyclerView.getChildCount() > 0;
        }));

        // tapping the drama opens it in the drama SDK's page, which plays its first episode
        page[0].recyclerView.getChildAt(0).performClick();
        // The first drama in the 逆袭 category must open and play under this title.
        playsInDramaPage(main, "龙王殿");
    }

    @Test
    public void drawFeedStarFollowsTheDramaOntoTheShelfAndLikeCountsItEachUndoneByASecondTap() throws Exception {
        TTMainFragment feed = drawFeed();
        // The same title extraction as in the first test gives the drama name used to search the
        // shelf list.
        String title = textIn(feed.getView(), "看全集").getText().toString().replace("看全集 >", "").trim();
        // The counts load asynchronously, so the poll waits for both labels to have text before
        // their baselines are read.
        assertTrue(TestBackend.waitFor(() -> feed.followText.length() > 0 && feed.likeText.length() > 0));
        String follows = feed.followText.getText().toString();
        String likes = feed.likeText.getText().toString();
        // Both start unselected, so the first taps switch them on.
        assertFalse(feed.followImage.isSelected() || feed.likeImage.isSelected());

        feed.followImage.performClick();
        feed.likeImage.performClick();
        // Each tap adds one to its count: a like label of "12" must read "13". contentEquals
        // compares the String with the label's CharSequence.
        assertTrue(TestBackend.waitFor(() -> feed.followImage.isSelected() && feed.likeImage.isSelected()
                && String.valueOf(Integer.parseInt(likes) + 1).contentEquals(feed.likeText.getText())
                && String.valueOf(Integer.parseInt(follows) + 1).contentEquals(feed.followText.getText())));
        // The backend's shelf list for cpId 2 now contains the followed drama's title.
        assertTrue(TestBackend.call("/app/shelf/getAllList?cpId=2").toString().contains(title));

        feed.followImage.performClick();
        feed.likeImage.performClick();
        // The second taps undo both, with selection off and each label back to its exact baseline
        // text.
        assertTrue(TestBackend.waitFor(() -> !feed.followImage.isSelected() && !feed.likeImage.isSelected()
                && likes.contentEquals(feed.likeText.getText()) && follows.contentEquals(feed.followText.getText())));
        assertFalse(TestBackend.call("/app/shelf/getAllList?cpId=2").toString().contains(title));
    }
}
