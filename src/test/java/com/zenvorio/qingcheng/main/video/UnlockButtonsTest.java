package com.zenvorio.qingcheng.main.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.zenvorio.common.Util;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.user.recharge.RechargeActivity;
import com.zenvorio.qingcheng.user.recharge.RechargeVIPActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.config.bean.AdsCfgBean;
import app.core.GlobalState;
import app.data.AppInfoConfig;
import app.data.UnlockConf;
import app.data.UserInfo2;
import app.lib.cache.CacheManager;
import backend.UserHandlers;

/**
 * The player's unlock buttons on a locked episode: VIP unlock opens the VIP page; coin unlock opens the
 * coin recharge page without enough coins, and with them (the personal tab loads the balance) buys the
 * episode, which then plays.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockButtonsTest {

    private MainActivity main;
    private MultiVideoActivity player;
    private VideoFragment page;
    /** The device's account on the backend (the app's requests name no user). */
    private String device;
    private int unlockStyle;

    /** From a first start, MainActivity opens the default drama; the user swipes to episode 4, the first locked one. */
    @Before
    public void openLockedEpisode() throws Exception {
        TestBackend.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        GlobalState.isInForeground = false;
        device = TestBackend.call("/app/user/userInfo").getAsJsonObject().get("userId").getAsString();
        UserInfo2 user = new UserInfo2();
        user.setUserId(device);
        user.setIsBind(1);
        CacheManager.INSTANCE.put(UserInfo2.class, user);
        UserHandlers.setCoins(device, 0);
        // a user without VIP: an earlier test's paid VIP order on this device's account would make every episode
        // playable once the personal tab loads the account, and the player could start before the coins are spent
        UserHandlers.endVip(device);
        // the ad unlock is off for today (the app's own daily switch): its countdown would start the ad on the
        // locked episode while the test takes the host's clock through the coin page and the balance load
        CacheManager.INSTANCE.getConfig(UnlockConf.class).setDate(Util.Time.formatNow("yyyy-MM-dd"));
        CacheManager.INSTANCE.getConfig(UnlockConf.class).setAdAction(2);
        // the served unlock style (1: a locked episode counts down to the ad unlock); the default style 2 with the ad
        // unlock off would make every episode playable, and the player could start before the coins are spent
        unlockStyle = CacheManager.INSTANCE.get(AdsCfgBean.class).getUnlockStyle();
        CacheManager.INSTANCE.get(AdsCfgBean.class).setUnlockStyle(1);
        CacheManager.INSTANCE.get(AppInfoConfig.class).setFirstStart(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        player = Robolectric.buildActivity(MultiVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(TestBackend.waitFor(() -> VideoFragmentTest.playerPage(player) != null
                && VideoFragmentTest.playerPage(player).presenter.getCurrentMovie() != null));
        page = VideoFragmentTest.playerPage(player);
        page.recyclerView.smoothScrollToPosition(3);
        assertTrue(TestBackend.waitFor(() -> page.layoutManager.findViewByPosition(3) != null
                && page.layoutManager.findViewByPosition(3).findViewById(R.id.ll_unlock).getVisibility() == View.VISIBLE));
    }

    @After
    public void unlockAsConfigured() {
        CacheManager.INSTANCE.getConfig(UnlockConf.class).setAdAction(0);
        CacheManager.INSTANCE.get(AdsCfgBean.class).setUnlockStyle(unlockStyle);
    }

    private void tap(int id) {
        page.layoutManager.findViewByPosition(3).findViewById(id).performClick();
    }

    @Test
    public void vipUnlockOpensTheVipPage() {
        tap(R.id.ll_unlock_vip);
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(RechargeVIPActivity.class.getName(), next.getComponent().getClassName());
        // a paid result names the player page, which then refreshes its locks
        assertEquals(page.hashCode(), next.getIntExtra("from_hash", 0));
    }

    @Test
    public void coinUnlockOpensTheCoinPageWithoutCoinsAndWithThemBuysAndPlays() throws Exception {
        tap(R.id.ll_unlock_money);
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("go_type", 0));

        // coins on the account: the personal tab loads them into the cached balance the button compares
        UserHandlers.setCoins(device, 30);
        ViewGroup tabs = (ViewGroup) ((TabLayout) main.findViewById(R.id.main_tab)).getChildAt(0);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        assertTrue(TestBackend.waitFor(() -> CacheManager.INSTANCE.get(UserInfo2.class).getAmount() == 30));
        // the tab loads the balance twice (when made and when shown); the second answer, also 30, lands within this
        // second, so it cannot come after the buy and put the spent coins back into the cached balance
        TestBackend.waitFor(() -> false, 1000);

        tap(R.id.ll_unlock_money);
        assertTrue(TestBackend.waitFor(() -> page.presenter.isPlayable(3)
                && page.presenter.getCurrentPosition() == 3
                && page.player.getPlayerState() == PlayerState.START));
        assertEquals(0, TestBackend.call("/app/user/userInfo").getAsJsonObject().get("amount").getAsInt());
        assertEquals(0, CacheManager.INSTANCE.get(UserInfo2.class).getAmount());
    }
}
