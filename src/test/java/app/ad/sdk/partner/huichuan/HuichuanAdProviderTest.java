package app.ad.sdk.partner.huichuan;

import static org.junit.Assert.assertTrue;

import com.zenvorio.qingcheng.TestAds;
import com.zenvorio.qingcheng.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Huichuan ("hcsdk") through the mediation: ad sites whose placements name it show its ads through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HuichuanAdProviderTest {

    /**
     * Runs before every test, so each case starts the backend itself and does not depend on test
     * order.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void splashSiteNamingHuichuanShowsItsSplash() throws Exception {
        TestAds.splashShowsAndSkips("hcsdk");
        // A passing splash alone does not show which provider served it; this checks that "hcsdk"
        // resolves to HuichuanAdProvider.
        assertTrue(TestAds.provider("hcsdk") instanceof HuichuanAdProvider);
    }

    @Test
    public void splashGivingHuichuanNoCodeIdFailsThroughTheListener() throws Exception {
        TestAds.splashWithoutCodeIdFails("hcsdk");
    }

    @Test
    public void rewardSiteNamingHuichuanShowsItsVideoAndRewards() throws Exception {
        TestAds.rewardShowsAndRewards("hcsdk");
    }

    @Test
    public void streamSiteNamingHuichuanShowsItsFeedAd() throws Exception {
        TestAds.streamFeedShows("hcsdk");
    }
}
