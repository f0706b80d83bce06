/*
 * Tests PersonalFragment hosted in a bare AppCompatActivity. setUp starts TestBackend and caches a
 * bound "guest" UserInfo2. It then commits the fragment into the content view, so every test finds
 * the fragment's view ready. Tests read labels through text(), feed profiles straight into
 * bindUserInfo, and trigger the banner by reporting the tab visible. tearDown destroys the host
 * after each test.
 */
package com.zenvorio.qingcheng.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.history.VideoHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.ad.manager.AdLoaderRegistry;
import app.ad.manager.BaseAdManager;
import app.data.UserInfo2;
import app.lib.cache.CacheManager;

/** The personal tab shows the signed-in user from the backend, the VIP state, and opens its entries. */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    /**
     * The controller is kept, not just the activity, so tearDown can drive the lifecycle to
     * destroy.
     */
    private ActivityController<AppCompatActivity> host;
    private AppCompatActivity activity;
    private PersonalFragment personal;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        UserInfo2 user = new UserInfo2();
        user.setUserId("guest");
        user.setIsBind(1);
        CacheManager.INSTANCE.put(UserInfo2.class, user);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = host.get();
        personal = new PersonalFragment();
        // commitNow, not commit, so the fragment's view exists before the test body runs.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, personal).commitNow();
    }

    /** The tab leaves the event bus with its screen, so later log-in events find no stale tab. */
    @After
    public void tearDown() {
        host.destroy();
    }

    private String text(int id) {
        // Fails with an exception if the view is gone or the id is not a TextView.
        return ((TextView) personal.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndOpensTheHistory() throws Exception {
        // the device's account has its number, as every account the backend makes
        String device = TestBackend.call("/app/user/userInfo").getAsJsonObject().get("userId").getAsString();
        // A 1 followed by at least four more digits, for example 10001.
        assertTrue(device.matches("1\\d{4,}"));
        // The name changes only once the backend answers, replacing the cached "guest", so it is
        // polled. The expected text is the prefix joined to the backend's id.
        assertTrue(TestBackend.waitFor(() -> ("用户" + device).equals(text(R.id.personal_user_name))));
        assertEquals("ID：" + device, text(R.id.personal_user_id));

        personal.getView().findViewById(R.id.personal_history).performClick();
        // The history entry starts its activity from the host activity, so the host's shadow
        // records it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoHistoryActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void vipShowsUntilItsEndTime() throws Exception {
        // End times are written in this pattern. One hour ahead must show the VIP label; one
        // minute past must show the other label.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        PersonalInfo.Profile profile = new PersonalInfo.Profile();
        profile.setUserId("guest");
        profile.setNickName("用户guest");
        profile.setAmount("0");
        profile.setVipEndTime(format.format(new Date(System.currentTimeMillis() + 3600_000L)));
        personal.bindUserInfo(profile);
        assertEquals("VIP会员", text(R.id.personal_vip_tv));

        profile.setVipEndTime(format.format(new Date(System.currentTimeMillis() - 60_000L)));
        // The same profile object is rebound with only the end time changed, so the label depends
        // on that time alone.
        personal.bindUserInfo(profile);
        assertEquals("开通会员", text(R.id.personal_vip_tv));
    }

    /** The tab, shown, asks for its banner (site 205) into its banner container. */
    @Test
    public void showingTheTabRequestsItsBanner() throws Exception {
        // Loader 90 may already exist with configs from an earlier test. Clearing and resetting it
        // makes the wait below depend on a fresh fetch; null means it was not created yet.
        BaseAdManager<?> session = AdLoaderRegistry.getInstance().getLoader(90);
        if (session != null) {
            session.clearConfigs();
            session.reset();
        }
        personal.onVisibilityChanged(true);

        // Both parts must hold: the loader is registered, and its config has arrived.
        assertTrue(TestBackend.waitFor(() -> AdLoaderRegistry.getInstance().getLoader(90) != null
                && AdLoaderRegistry.getInstance().getLoader(90).hasValidConfig()));
        // The popup ad's parent must be the fragment's own banner container.
        assertEquals(personal.bannerContainer, personal.adManager.popupAd.adParent.get());
    }
}
