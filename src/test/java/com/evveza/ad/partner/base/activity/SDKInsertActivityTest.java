package com.evveza.ad.partner.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.TestAds;
import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.zenrinex.ZenriNexFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Supplier;

/**
 * The cash task's reward site (202, config site 70) whose served config joins the shared reward-and-insert
 * pool (poolSwitch): the pool's served native insert placement (site 667, JD, whose view factory renders
 * the insert styles) answers, and the reward loader shows that native ad in the SDK insert page.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKInsertActivityTest {

    /** The task level tapped: the second (the device account's five a day of the first are other tests'). */
    private static final int LEVEL = 1;

    /**
     * A supplier rather than a stored fragment, so each read gets whatever the fragment manager
     * holds under that tag at that moment.
     */
    private Supplier<ZenriNexFragment> tab;
    /**
     * The level's finish count taken before the first tap. Each paid reward adds one to it.
     */
    private int watched;
    private SDKInsertActivity page;

    /**
     * From the launcher to the cash tab, site 70's config turning the pool on and the pool's placement of the
     * given size: the first tap plays site 70's own reward (its config comes with it), the next opens the page.
     */
    private void open(int width, int height) throws Exception {
        TestBackend.start();
        TestBackend.useNetwork(70, "toutiao");
        // the pool's served placement, whose size is set below (the next start() puts it back)
        TestBackend.useNetwork(667, "jdsdk");
        // Both edits are made while holding the backend.Data class lock, so the served config gets
        // the pool switch and the placement size together.
        synchronized (backend.Data.class) {
            backend.Data.AD_SITES.get(70).addProperty("poolSwitch", 1);
            JsonObject placement = backend.Data.AD_SITES.get(667).getAsJsonArray("adContentList").get(0).getAsJsonObject();
            placement.addProperty("width", width);
            placement.addProperty("height", height);
        }
        // The launch comes after the edits, so the first config served already carries them.
        MainActivity main = TestAds.launch().get();
        ((View) ((TabLayout) main.findViewById(com.zenvorio.qingcheng.R.id.main_tab)).getTabAt(3).view).performClick();
        tab = () -> (ZenriNexFragment) main.getSupportFragmentManager().findFragmentByTag("ZenriNexFragment");
        // More than LEVEL children means the row at index LEVEL exists before it is tapped.
        assertTrue(TestBackend.waitFor(() -> tab.get() != null && tab.get().recyclerView != null && tab.get().recyclerView.getChildCount() > LEVEL));
        watched = watched();

        tab.get().recyclerView.getChildAt(LEVEL).findViewById(com.zenvorio.qingcheng.R.id.tv_cash_item_btn).performClick();
        // the user closes what covers the screen (the main screen's pop may come too) until the reward is paid
        assertTrue(TestBackend.waitFor(() -> {
            View close = TestAds.withText(main, "Close");
            if (close != null) {
                close.performClick();
            }
            // This is equality, not "at least". A count that jumps by two never matches, so the
            // wait fails.
            return watched() == watched + 1;
        }));

        tab.get().recyclerView.getChildAt(LEVEL).findViewById(com.zenvorio.qingcheng.R.id.tv_cash_item_btn).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below takes this same one.
        assertTrue(TestBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SDKInsertActivity.class.getName(), started.getComponent().getClassName());
        // The page is built from the very intent that was started, so it gets the extras the
        // reward loader sent.
        page = Robolectric.buildActivity(SDKInsertActivity.class, started).setup().get();
    }

    @Test
    public void jointPoolNativeAdShowsInTheInsertPage() throws Exception {
        open(1080, 1920);
        // activeResponse is static, so the served cp is read without any handle on the loader.
        assertEquals("jdsdk", SDKInsertActivity.activeResponse.commonParams().getCp());
        FrameLayout root = page.findViewById(com.evveza.ad.R.id.ad_mix_insert_ad_root);
        assertEquals(1, root.getChildCount());
        assertNotNull(root.findViewById(com.evveza.ad.R.id.ad_mix_insert_vertical_img));

        // back does not leave the page; the close button does, and the shown insert pays the task's level
        page.onBackPressed();
        assertFalse(page.isFinishing());
        page.closeButton.performClick();
        assertTrue(page.isFinishing());
        // Two more: one for site 70's own reward paid in open(), one for this insert.
        assertTrue(TestBackend.waitFor(() -> watched() == watched + 2));
    }

    /** The level's watched count on the cash tab. */
    private int watched() {
        return tab.get().presenter.getLevelList().get(LEVEL).getFinishCount();
    }

    @Test
    public void landscapePlacementPicksTheHorizontalInsertView() throws Exception {
        // 1080 × 608 is wider than tall, so the horizontal view is picked. The 1080 × 1920 used
        // above is taller than wide and gets the vertical one.
        open(1080, 608);
        FrameLayout root = page.findViewById(com.evveza.ad.R.id.ad_mix_insert_ad_root);
        assertNotNull(root.findViewById(com.evveza.ad.R.id.ad_mix_insert_horizontal_image));
        assertNull(root.findViewById(com.evveza.ad.R.id.ad_mix_insert_vertical_img));
    }
}
