package app.main.ad.module.splash.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.zenvorio.ad.base.AdManager;
import com.zenvorio.ad.base.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.splash.pool.SplashAdPool;
import app.ad.manager.AdLoaderRegistry;

@RunWith(RobolectricTestRunner.class)
public class SplashAdControllerTest {

    /** A hot-start screen: AdManager picks the hot splash (launch type 2) by this simple name. */
    public static class HotSplashActivity extends Activity {
    }

    /**
     * Site 201 asked for from a hot start: without the realtime-request switch the splash is
     * served from the splash pool's cache, and with nothing cached the screen's task ends at once
     * with one "no ad" (6); a later error emits nothing more.
     */
    @Test
    public void hotStartWithAnEmptyPoolEndsTheSplashAtOnceWithNoAd() {
        AdLoaderRegistry.getInstance().getOrCreateLoader(1, SplashAdPool.class).reset();
        app.config2.AdManager2.getInstance().getHotSplash().setHotStartReqSwitch(0);
        Activity activity = Robolectric.buildActivity(HotSplashActivity.class).setup().get();
        AdManager manager = AdManager.forActivity(activity, 201);
        assertEquals(2, manager.splashAd.launchType);

        List<Integer> codes = new ArrayList<>();
        manager.requestAd(new FrameLayout(activity), new AdRequest()).onSuccess(response -> codes.add(response.code));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(6), codes);

        manager.splashAd.onAdError2(20005, "late");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(6), codes);
    }
}
