package com.evveza.ad.partner.grm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What the mediation adapter reads from a loaded ad: its price and the network that won it. */
@RunWith(RobolectricTestRunner.class)
public class GrmUtilsTest {

    private TTFeedAd loadFeedAd() {
        Application app = RuntimeEnvironment.getApplication();
        // Mediation is turned on, so the loaded ad carries the mediation manager that
        // getTransformBean reads.
        TTAdSdk.init(app, new TTAdConfig.Builder().appId("5001").useMediation(true).customController(new GrmPrivacyController()).build());
        TTAdSdk.start(null);
        List<TTFeedAd> loaded = new ArrayList<>();
        TTAdSdk.getAdManager().createAdNative(app).loadFeedAd(new AdSlot.Builder().setCodeId("902").build(),
                new TTAdNative.FeedAdListener() {
                    // An error leaves loaded empty, which the size check below catches.
                    @Override
                    public void onError(int code, String message) {
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> ads) {
                        loaded.addAll(ads);
                    }
                });
        // Idling the main looper runs the load's callbacks. Without it, loaded stays empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loaded.size());
        return loaded.get(0);
    }

    @Test
    public void priceAndWinningNetworkAreReadFromTheAd() {
        TTFeedAd ad = loadFeedAd();
        assertEquals(100, GrmUtils.getPrice(ad));
        // With a null extra map, the cp comes from the manager's best network.
        GrmUtils.GrmTransformBean bean = GrmUtils.getTransformBean(null, ad.getMediationManager());
        assertNotNull(bean);
        assertEquals("toutiao", bean.cp);
        // A cp the mediation names in the ad's extra wins over the manager's best network.
        assertEquals("guangdiantong", GrmUtils.getTransformBean(Collections.singletonMap("cp", "guangdiantong"),
                ad.getMediationManager()).cp);
    }
}
