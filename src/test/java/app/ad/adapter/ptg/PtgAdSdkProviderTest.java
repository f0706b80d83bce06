package app.ad.adapter.ptg;

import static org.junit.Assert.assertTrue;

import com.zenvorio.qingcheng.TestAds;
import com.zenvorio.qingcheng.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PTG ("fanweisdk") through the mediation: ad sites whose placements name it show its ads through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PtgAdSdkProviderTest {

    /**
     * Each test starts the backend fresh; every helper then drives its whole scenario with
     * "fanweisdk" as the network.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void splashSiteNamingPtgShowsItsSplash() throws Exception {
        TestAds.splashShowsAndSkips("fanweisdk");
        // The provider registered for "fanweisdk" must be the PTG one.
        assertTrue(TestAds.provider("fanweisdk") instanceof PtgAdSdkProvider);
    }

    @Test
    public void splashGivingPtgNoCodeIdFailsThroughTheListener() throws Exception {
        // The failure must come back through the listener.
        TestAds.splashWithoutCodeIdFails("fanweisdk");
    }

    @Test
    public void rewardSiteNamingPtgShowsItsVideoAndRewards() throws Exception {
        TestAds.rewardShowsAndRewards("fanweisdk");
    }

    @Test
    public void insertSiteNamingPtgShowsItsInterstitial() throws Exception {
        TestAds.insertShowsAndRewards("fanweisdk");
    }

    @Test
    public void streamSiteNamingPtgShowsItsFeedAd() throws Exception {
        TestAds.streamFeedShows("fanweisdk");
    }
}
