package com.evveza.ui.activity.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evveza.ad.R;
import com.evveza.common.io.YYFileUtils;
import com.evveza.ui.activity.wall.adapter.NativeWallAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.TestAds;
import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.zenrinex.ZenriNexFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.time.Duration;
import java.util.function.Supplier;

import ad.nativead.model.template.TemplateAdContract;
import ad.wall.nativead.NativeWallAd;
import app.ad.log.AdLogManager;

/**
 * The native wall opens the way the wall ad opens it (NativeWallAd.showWall) and runs its
 * countdown: the close button waits for the countdown, and closing before the reward asks first.
 */
@RunWith(RobolectricTestRunner.class)
public class YYAdNativeWallActivityTest {

    private final boolean[] closed = new boolean[1];

    private YYAdNativeWallActivity openWall(int countDown, int rewardDuration) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NativeWallAd wall = new NativeWallAd(null, 1, 1, countDown, rewardDuration);
        wall.showWall(host, new NativeWallAd.WallAdEventListener() {
            @Override public void onAdClose() { closed[0] = true; }
            @Override public void onAdExposed() { }
            @Override public void onAdClick() { }
            @Override public void onReward() { }
        });
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(YYAdNativeWallActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(YYAdNativeWallActivity.class, started).setup().get();
    }

    @After
    public void tearDown() {
        synchronized (backend.Data.class) {
            backend.Data.AD_SITES.remove(666);
        }
    }

    private MainActivity main;
    private Supplier<ZenriNexFragment> tab;

    /**
     * From the launcher to the cash tab: site 70's placement is the own network ("yyxxq") whose pool (the
     * placement's site id) is 666 with one native placement of the given network; the task's button opens the
     * wall with the pool's ad.
     */
    private ActivityController<YYAdNativeWallActivity> wallFromTheCashTask(String cp) throws Exception {
        TestBackend.start();
        TestBackend.useNetwork(70, "yyxxq");
        synchronized (backend.Data.class) {
            JsonObject placement = backend.Data.AD_SITES.get(70).getAsJsonArray("adContentList").get(0).getAsJsonObject();
            placement.addProperty("siteId", 666);
            placement.addProperty("showCountdown", 3);
            placement.addProperty("time", 5);
            JsonObject pool = backend.Data.AD_SITES.get(90).deepCopy();
            pool.add("poolConfig", JsonParser.parseString("{\"cap\": 2, \"lowerCap\": 1}"));
            pool.getAsJsonArray("adContentList").get(0).getAsJsonObject().addProperty("adType", 61);
            pool.getAsJsonArray("adContentList").get(0).getAsJsonObject().addProperty("cp", cp);
            backend.Data.AD_SITES.put(666, pool);
        }
        main = TestAds.launch().get();
        ((View) ((TabLayout) main.findViewById(com.zenvorio.qingcheng.R.id.main_tab)).getTabAt(3).view).performClick();
        tab = () -> (ZenriNexFragment) main.getSupportFragmentManager().findFragmentByTag("ZenriNexFragment");
        assertTrue(TestBackend.waitFor(() -> tab.get() != null && tab.get().recyclerView != null && tab.get().recyclerView.getChildCount() > 0));
        tab.get().recyclerView.getChildAt(0).findViewById(com.zenvorio.qingcheng.R.id.tv_cash_item_btn).performClick();

        assertTrue(TestBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(YYAdNativeWallActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<YYAdNativeWallActivity> wall = Robolectric.buildActivity(YYAdNativeWallActivity.class, started).setup();
        assertEquals(View.GONE, wall.get().defaultGroup.getVisibility());
        assertEquals(1, wall.get().adapter.getItemCount());
        return wall;
    }

    /** The reward earned on the wall pays the cash task's level. */
    @Test
    public void theCashTasksWallShowsThePoolsAdAndPaysTheReward() throws Exception {
        YYAdNativeWallActivity wall = wallFromTheCashTask("toutiao").get();
        int watched = tab.get().presenter.getLevelList().get(0).getFinishCount();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(wall.rewardEarned);
        wall.countDownClose.performClick();
        assertTrue(wall.isFinishing());
        assertTrue(TestBackend.waitFor(() -> tab.get().presenter.getLevelList().get(0).getFinishCount() == watched + 1));
    }

    /**
     * A GDT row binds to its layout's NativeAdContainer root: it is exposed on screen and a tap on its button
     * is the ad's click, which the wall sees; both go to the ad logs (uploaded to /app/notify/v3/show and click),
     * written out when the wall is paused, as when the ad's page opens over it.
     */
    @Test
    public void aGdtRowsButtonIsTheAdsClickAndBothAreReported() throws Exception {
        ActivityController<YYAdNativeWallActivity> controller = wallFromTheCashTask("guangdiantong");
        YYAdNativeWallActivity wall = controller.get();
        TemplateAdContract ad = wall.adapter.ads.get(0);
        assertEquals("guangdiantong", ad.commonParams().getCp());
        assertTrue(TestBackend.waitFor(() -> ad.commonParams().getExtra().exposed));
        assertFalse(wall.adClicked);

        wall.recyclerView.getChildAt(0).findViewById(R.id.ad_mix_wall_top_big_button_str).performClick();
        assertTrue(wall.adClicked);
        controller.pause();
        AdLogManager logs = AdLogManager.getInstance();
        assertTrue(TestBackend.waitFor(() -> logged(logs.showLogPath).contains("\"cp\":\"guangdiantong\"")
                && logged(logs.clickLogPath).contains("\"cp\":\"guangdiantong\"")));
    }

    /** The lines of the ad log files at the path (one per minute). */
    private String logged(String path) {
        StringBuilder lines = new StringBuilder();
        File log = new File(main.getFilesDir(), path);
        File[] files = log.getParentFile().listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.getPath().startsWith(log.getPath())) {
                lines.append(YYFileUtils.readFile(file));
            }
        }
        return lines.toString();
    }

    /** An ad of the wall that equals only itself. */
    private static TemplateAdContract wallAd() {
        return (TemplateAdContract) Proxy.newProxyInstance(TemplateAdContract.class.getClassLoader(),
                new Class<?>[]{TemplateAdContract.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "isEqualAd": case "equals": return p == a[0];
                        case "hashCode": return System.identityHashCode(p);
                        default: return m.getReturnType() == boolean.class ? (Object) false
                                : m.getReturnType() == int.class ? (Object) 0 : null;
                    }
                });
    }

    /**
     * Closing an ad after an earlier one was closed: its row was bound before the first removal, so the
     * position it hands in is one too far; the list announces the removal at the ad's own row.
     */
    @Test
    public void closingAnAdAfterAnEarlierOneRemovesItsOwnRow() {
        TemplateAdContract first = wallAd(), second = wallAd(), third = wallAd();
        NativeWallAdapter adapter = new NativeWallAdapter(Arrays.asList(first, second, third), new WeakReference<>(null), null);
        List<Integer> removed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeRemoved(int positionStart, int itemCount) { removed.add(positionStart); }
        });

        adapter.interactionListener.bindItem(null, first, 0);
        adapter.interactionListener.bindItem(null, third, 2);

        assertEquals(Arrays.asList(0, 1), removed);
        assertEquals(Collections.singletonList(second), adapter.ads);
    }

    @Test
    public void wallOpensFromTheWallAdAndCountsDownToTheCloseButton() {
        YYAdNativeWallActivity activity = openWall(3, 30);
        TextView countDown = activity.findViewById(R.id.ad_native_wall_count_down_time);
        assertEquals("3S", countDown.getText().toString());
        assertEquals(View.GONE, activity.countDownClose.getVisibility());
        // A wall without a pool has no ads: the empty state shows.
        assertEquals(View.VISIBLE, activity.defaultGroup.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, activity.countDownClose.getVisibility());
        assertEquals(View.GONE, countDown.getVisibility());
    }

    @Test
    public void closingBeforeTheRewardAsksToConfirmAndKeepsTheWall() {
        YYAdNativeWallActivity activity = openWall(0, 30);
        assertEquals(View.VISIBLE, activity.countDownClose.getVisibility());

        activity.countDownClose.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.getSupportFragmentManager().getFragments().isEmpty());
        assertFalse(activity.isFinishing());
        assertFalse(closed[0]);
    }
}
