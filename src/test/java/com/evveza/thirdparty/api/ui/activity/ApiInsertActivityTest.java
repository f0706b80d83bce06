package com.evveza.thirdparty.api.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvorio.ad.base.AdManager;
import com.zenvorio.ad.base.AdResponse;
import com.zenvorio.qingcheng.TestAds;
import com.zenvorio.qingcheng.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import ad.mediation.core.AdRuntime;

/**
 * The unlock reward site (202) with an API network's interstitial placement: the mediation loads
 * the partner's interstitial and the reward loader shows it in the API insert page; seen and
 * closed, the screen gets its reward.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiInsertActivityTest {

    @After
    public void tearDown() {
        // oaid is static and was set by launch(), so it is cleared for the next test.
        AdRuntime.oaid = "";
    }

    @Test
    public void apiInterstitialOpensTheInsertPage() throws Exception {
        TestBackend.start();
        TestBackend.useNetwork(70, "bx");
        synchronized (backend.Data.class) {
            for (com.google.gson.JsonElement item : backend.Data.AD_SITES.get(70).getAsJsonArray("adContentList")) {
                // Every placement gets both adType and type 13, so none is left in the served
                // reward format.
                item.getAsJsonObject().addProperty("adType", 13);
                item.getAsJsonObject().addProperty("type", 13);
            }
        }
        // started from the launcher: the API partners ask with the device's OAID
        TestAds.launch();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment screen = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(screen, "screen").commitNow();
        AtomicReference<AdResponse> result = new AtomicReference<>();

        // result stays null until onSuccess delivers the response.
        AdManager.create(screen, 202).showAd(new FrameLayout(host)).onSuccess(result::set);
        // This page is started from the host activity, so the host's shadow is the one polled.
        assertTrue(TestBackend.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ApiInsertActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ApiInsertActivity> controller = Robolectric.buildActivity(ApiInsertActivity.class, started).setup();
        ApiInsertActivity page = controller.get();
        // on screen the insert is exposed, which for an insert counts as the reward
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View content = page.findViewById(android.R.id.content);
        // The title the exchange serves for slot 70001.
        assertNotNull(findText(content, "Ad 70001"));

        // "×" is the page's close control. Tapping it finishes the page at once.
        findText(content, "×").performClick();
        assertTrue(page.isFinishing());
        // The page goes through pause, stop and destroy before the result is awaited, as a closed
        // page would.
        controller.pause().stop().destroy();
        assertTrue(TestBackend.waitFor(() -> result.get() != null));
        // 5 is the same code a watched reward gets in ApiRewardActivityTest.
        assertEquals(5, result.get().code);
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null. contentEquals compares the text as a CharSequence.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
