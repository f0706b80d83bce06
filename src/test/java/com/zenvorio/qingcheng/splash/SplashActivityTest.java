/*
 * Tests the first-run launch path. setUp starts TestBackend and resets the stored privacy
 * agreement, so SplashActivity shows the confirm dialog each time. Agreeing leads through the
 * splash ad to MainActivity. That activity is then built from the splash's own intent and checked
 * for the backend's five tabs, each showing its page. Declining twice leads to basic mode with the
 * agreement still unset.
 */
package com.zenvorio.qingcheng.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.dialog.PrivacyCancelDialog;
import com.zenvorio.qingcheng.dialog.PrivacyConfirmDialog;
import com.zenvorio.qingcheng.main.MainFragment;
import com.zenvorio.qingcheng.personal.PersonalFragment;
import com.zenvorio.qingcheng.theater.TheaterFragment;
import com.zenvorio.qingcheng.watched.WatchedFragment;
import com.zenvorio.qingcheng.zenrinex.ZenriNexFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data.UserSetting;
import app.lib.cache.CacheManager;

/** The launcher asks for the privacy terms on first run, then MainActivity shows the backend's five tabs. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // The agreement is stored in the cached UserSetting and kept between tests. Without this
        // reset, the dialog would not appear after a test that agreed.
        CacheManager.INSTANCE.get(UserSetting.class).setPrivacyAgreement(false);
    }

    /**
     * Only fragments with a view count, so a dialog that is not yet showing or already dismissed
     * is not returned.
     */
    private static <T extends Fragment> T showing(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Tab pages are looked up by their class's simple name and count as shown only when added and
     * not hidden.
     */
    private static boolean pageShown(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        return f != null && f.isAdded() && !f.isHidden();
    }

    @Test
    public void agreeingOpensMainWithTheBackendMenuTabs() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestBackend.waitFor(() -> showing(splash, PrivacyConfirmDialog.class) != null));
        showing(splash, PrivacyConfirmDialog.class).getView().findViewById(R.id.privacy_ok).performClick();
        // the splash ad (site 201) shows in its container; MainActivity opens when the splash ends
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        android.widget.FrameLayout container = splash.findViewById(R.id.splash_ad_container);
        assertTrue(TestBackend.waitFor(() -> container.getChildCount() > 0));
        assertTrue(TestBackend.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(CacheManager.INSTANCE.get(UserSetting.class).isPrivacyAgreement());

        // Built from the splash's intent, so it carries whatever the splash put on it.
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        TabLayout tabs = main.findViewById(R.id.main_tab);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each title is read from the TextView in the tab's custom view.
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_tv)).getText().toString());
        }
        // the backend's menu [1, 2, 3, 5, 4], its default menu 1 (home) selected
        assertEquals(Arrays.asList("首页", "剧场", "看过", "福利", "我的"), titles);
        assertEquals(0, tabs.getSelectedTabPosition());
        assertTrue(pageShown(main, MainFragment.class));

        List<Class<? extends Fragment>> pages = Arrays.asList(MainFragment.class, TheaterFragment.class,
                WatchedFragment.class, ZenriNexFragment.class, PersonalFragment.class);
        // Starts at 1 because tab 0 is already selected. Each step checks that the new page is
        // shown and the previous one hidden.
        for (int i = 1; i < pages.size(); i++) {
            tabs.getTabAt(i).select();
            // Running the main looper's queue lets the page switch from the tab selection take
            // effect before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(titles.get(i), pageShown(main, pages.get(i)));
            assertFalse(pageShown(main, pages.get(i - 1)));
            // currentPage holds the title of the tab being shown.
            assertEquals(titles.get(i), main.currentPage);
        }
        // the theater tab opened with the backend's channels
        TheaterFragment theater = (TheaterFragment) main.getSupportFragmentManager().findFragmentByTag("TheaterFragment");
        // The channels load asynchronously, so the test polls for three.
        assertTrue(TestBackend.waitFor(() -> theater.presenter.getTabList().size() == 3));
        // its pages leave the app-wide event bus with the screen
        controller.pause().stop().destroy();
    }

    @Test
    public void decliningTwiceOpensBasicMode() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestBackend.waitFor(() -> showing(splash, PrivacyConfirmDialog.class) != null));
        // The first refusal only brings up PrivacyCancelDialog; nothing starts yet.
        showing(splash, PrivacyConfirmDialog.class).getView().findViewById(R.id.privacy_cancel).performClick();
        // the first refusal shows the second notice, not basic mode
        assertTrue(TestBackend.waitFor(() -> showing(splash, PrivacyCancelDialog.class) != null));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        // Declining on the second notice is what leads to basic mode.
        showing(splash, PrivacyCancelDialog.class).getView().findViewById(R.id.cancel).performClick();
        assertTrue(TestBackend.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next.getComponent());
        assertEquals(BaseModeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Declining leaves the agreement unset, so the next launch asks again.
        assertFalse(CacheManager.INSTANCE.get(UserSetting.class).isPrivacyAgreement());
    }
}
