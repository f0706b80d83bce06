package app.exitpop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.TestAds;
import com.zenvorio.qingcheng.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.store.AdLocalStore;
import app.config2.AdManager2;
import app.core.GlobalState;
import app.data.AppInfoConfig;
import app.lib.cache.CacheManager;

/**
 * The pop ads of the main screen (sites 51 enter app, 84 exit app, 87 related pop), as the user meets them:
 * from the launcher, the device login's tags meet the ad config's tag range and the pop configs load; each pop
 * shows through the network its site config names (CSJ stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class PopAdsTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        GlobalState.isInForeground = false;
        CacheManager.INSTANCE.get(AppInfoConfig.class).setFirstStart(false);
        AdLocalStore.saveDailyCountForKey("key_enter_pop_exposed_count", 0);
        AdLocalStore.saveDailyCountForKey("key_exit_app_pop_exposed_count", 0);
        // each test is a fresh app start: the main scene and the pop controllers start anew
        AdManager2.getInstance().adMain = null;
        PopAdEnterManager.instance = null;
        ExitAppPopAd.instance = null;
    }

    @Test
    public void exitAppPopShowsOnTheFirstBackPress() throws Exception {
        MainActivity main = TestAds.launch().get();
        assertTrue(TestBackend.waitFor(() -> AdManager2.getInstance().getAdConfig().getExitAppPopAd() != null));
        // back leaves the home tab first, then asks for the second press to exit
        for (int i = 0; i < 2 && main.lastBackPressTime == 0L; i++) {
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(TestBackend.waitFor(() -> AdLocalStore.getDailyCount("key_exit_app_pop_exposed_count") == 1));
        assertFalse(main.isFinishing());
    }

    @Test
    public void enterAppPopShowsOnTheMainScreenAndTheRelatedPopFollowsItsClose() throws Exception {
        MainActivity main = TestAds.launch().get();
        ViewGroup content = main.findViewById(android.R.id.content);

        assertTrue(TestBackend.waitFor(() -> AdLocalStore.getDailyCount("key_enter_pop_exposed_count") == 1));
        assertTrue(TestBackend.waitFor(() -> closeOf(content) != null));
        closeOf(content).performClick();
        // the related pop (site 87) takes the closed pop's place
        assertTrue(TestBackend.waitFor(() -> closeOf(content) != null));
    }

    /** The close button of the ad covering the screen, or null. */
    private static View closeOf(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ViewGroup) {
                ViewGroup ad = (ViewGroup) content.getChildAt(i);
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
