package com.evveza.ad.partner.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonParser;
import com.zenvorio.ad.base.AdManager;
import com.zenvorio.ad.base.AdResponse;
import com.zenvorio.qingcheng.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.ad.check.RewardCheckLoader;
import app.ad.manager.AdLoaderRegistry;
import app.ad.manager.BaseAdManager;

/**
 * The unlock reward site (202) whose config joins the shared reward-and-insert pool (poolSwitch):
 * the pool's native insert placement (JD, whose view factory renders the insert styles) answers,
 * and the reward loader shows that native ad in the SDK insert page.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKInsertActivityTest {

    private final AtomicReference<AdResponse> result = new AtomicReference<>();
    private FragmentActivity host;
    private SDKInsertActivity page;

    /** The screen shows the reward ad of site 202 whose pool placement has the given size. */
    private void open(int width, int height) throws Exception {
        TestBackend.start();
        TestBackend.useNetwork(70, "toutiao");
        synchronized (backend.Data.class) {
            backend.Data.AD_SITES.get(70).addProperty("poolSwitch", 1);
            backend.Data.AD_SITES.put(667, JsonParser.parseString("{\"mode\": 1, \"siteCfgId\": 6670, \"adContentList\": [{\"cp\": \"jdsdk\", \"appKey\": \"5000001\", \"placeId\": \"667001\", \"adType\": 61, \"type\": 61, \"ecpmLevel\": 100, \"priority\": 1, \"reqCount\": 1, \"loadTimeout\": 5000, \"width\": " + width + ", \"height\": " + height + "}], \"defaultAdContentList\": []}").getAsJsonObject());
        }
        BaseAdManager<?> pool = AdLoaderRegistry.getInstance().getLoader(667);
        if (pool != null) {
            pool.clearConfigs();
            pool.reset();
        }
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment screen = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(screen, "screen").commitNow();

        // the site's config is known before the screen's ad manager is made
        BaseAdManager<?> session = AdLoaderRegistry.getInstance().getOrCreateLoader(70, RewardCheckLoader.class);
        session.requestConfig(host, new ad.core2.AdRequest2.AdRequestBuilder().setSiteId(70).setOriginId(70).build(), true);
        assertTrue(TestBackend.waitFor(session::hasValidConfig));

        AdManager manager = AdManager.create(screen, 202);
        manager.showAd(new FrameLayout(host)).onSuccess(result::set);
        assertTrue(TestBackend.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SDKInsertActivity.class.getName(), started.getComponent().getClassName());
        page = Robolectric.buildActivity(SDKInsertActivity.class, started).setup().get();
    }

    @After
    public void tearDown() {
        synchronized (backend.Data.class) {
            backend.Data.AD_SITES.remove(667);
        }
        // the sessions forget the joined config; the next TestBackend.start() restores site 70
        for (int siteId : new int[]{70, 667}) {
            BaseAdManager<?> session = AdLoaderRegistry.getInstance().getLoader(siteId);
            if (session != null) {
                session.clearConfigs();
                session.reset();
            }
        }
    }

    @Test
    public void jointPoolNativeAdShowsInTheInsertPage() throws Exception {
        open(1080, 1920);
        assertEquals("jdsdk", SDKInsertActivity.activeResponse.commonParams().getCp());
        FrameLayout root = page.findViewById(com.evveza.ad.R.id.ad_mix_insert_ad_root);
        assertEquals(1, root.getChildCount());
        assertNotNull(root.findViewById(com.evveza.ad.R.id.ad_mix_insert_vertical_img));

        // back does not leave the page; the close button does, and the shown insert counts as watched
        page.onBackPressed();
        assertFalse(page.isFinishing());
        page.closeButton.performClick();
        assertTrue(page.isFinishing());
        assertTrue(TestBackend.waitFor(() -> result.get() != null));
        assertEquals(5, result.get().code);
    }

    @Test
    public void landscapePlacementPicksTheHorizontalInsertView() throws Exception {
        open(1080, 608);
        FrameLayout root = page.findViewById(com.evveza.ad.R.id.ad_mix_insert_ad_root);
        assertNotNull(root.findViewById(com.evveza.ad.R.id.ad_mix_insert_horizontal_image));
        assertNull(root.findViewById(com.evveza.ad.R.id.ad_mix_insert_vertical_img));
    }
}
