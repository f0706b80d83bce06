/*
 * Hosts ZenriNexFragment in a bare activity against TestBackend and checks the levels its
 * presenter loads and the reward for watching a level's ad. setUp caches a bound guest user and
 * builds the host, which tearDown destroys so the fragment leaves the event bus. The reward test
 * swaps in a user with a unique id so its finish count starts at 0. closeOf, also used by
 * ZenriNexViewTest, finds the ad's "Close" text among the children of the content view.
 */
package com.zenvorio.qingcheng.zenrinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvorio.qingcheng.R;

import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.zenrinex.bean.LevelListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.data.UserInfo2;
import app.lib.cache.CacheManager;

/** The cash-task tab lists the task levels from the backend and rewards a level after its reward ad. */
@RunWith(RobolectricTestRunner.class)
public class ZenriNexFragmentTest {

    /**
     * A new host is built in setUp for each test and destroyed in tearDown.
     */
    private ActivityController<AppCompatActivity> host;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        UserInfo2 user = new UserInfo2();
        user.setUserId("guest");
        user.setIsBind(1);
        CacheManager.INSTANCE.put(UserInfo2.class, user);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
    }

    /** The tab leaves the event bus with its screen. */
    @After
    public void tearDown() {
        host.destroy();
    }

    @Test
    public void listsTheLevels() throws Exception {
        ZenriNexFragment tasks = new ZenriNexFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tasks).commitNow();

        // The backend serves three levels. The first has key "video_1" and a count of 5.
        assertTrue(TestBackend.waitFor(() -> tasks.presenter.getLevelList().size() == 3));
        LevelListBean first = tasks.presenter.getLevelList().get(0);
        assertEquals("video_1", first.getKey());
        assertEquals(5, first.getCount());
    }

    /** A level's button plays the reward ad (site 202); watched to its end, the level's reward is claimed and shown. */
    @Test
    public void aLevelRewardsAfterItsRewardAd() throws Exception {
        UserInfo2 user = new UserInfo2();
        // nanoTime makes the id new on every run, so no earlier claim counts against this user.
        user.setUserId("reward-guest-" + System.nanoTime());
        user.setIsBind(1);
        CacheManager.INSTANCE.put(UserInfo2.class, user);
        ZenriNexFragment tasks = new ZenriNexFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tasks).commitNow();
        assertTrue(TestBackend.waitFor(() -> tasks.presenter.getLevelList().size() == 3 && tasks.recyclerView.getChildCount() > 0));
        assertEquals(0, tasks.presenter.getLevelList().get(0).getFinishCount());

        // Taps the first row's button, which starts the reward ad.
        tasks.recyclerView.getChildAt(0).findViewById(R.id.tv_cash_item_btn).performClick();
        // the CSJ stand-in's reward video covers the screen; the user watches it to the end and closes it
        ViewGroup content = host.get().findViewById(android.R.id.content);
        assertTrue(TestBackend.waitFor(() -> closeOf(content) != null));
        // The close tap stands for watching the ad to its end, and the claim follows it.
        closeOf(content).performClick();

        assertTrue(TestBackend.waitFor(() -> "领取成功".equals(TestBackend.lastToast())));
        assertTrue(TestBackend.waitFor(() -> tasks.presenter.getLevelList().get(0).getFinishCount() == 1));
        TextView title = tasks.recyclerView.getChildAt(0).findViewById(R.id.tv_cash_tips);
        // The title ends with finished over total, "(1/5)" after the first of five claims.
        assertTrue(title.getText().toString().endsWith("(1/5)"));
        // the balance card counts up to the level's reward, 100 (thousandths of a yuan)
        TextView balance = tasks.getView().findViewById(R.id.tv_cash_num);
        // 100 thousandths divided by 1000 shows as "0.1".
        assertTrue(TestBackend.waitFor(() -> "0.1".equals(balance.getText().toString())));
    }

    /** The close button of the ad covering the screen, or null. */
    static View closeOf(ViewGroup content) {
        // Searches only two levels deep, the direct children of content and their direct children,
        // so a more deeply nested close button is not found.
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof ViewGroup) {
                ViewGroup ad = (ViewGroup) child;
                for (int j = 0; j < ad.getChildCount(); j++) {
                    if (ad.getChildAt(j) instanceof TextView && "Close".contentEquals(((TextView) ad.getChildAt(j)).getText())) {
                        return ad.getChildAt(j);
                    }
                }
            }
        }
        return null;
    }
}
