package ya.b.y0.yg.qm;

import static org.junit.Assert.assertTrue;

import com.zenvorio.qingcheng.TestAds;
import com.zenvorio.qingcheng.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Qumeng ("qtt") through the mediation: ad sites whose placements name it show its ads through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QmAdProviderTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts the backend, whose ad site configs name the networks.
        TestBackend.start();
    }

    @Test
    public void splashSiteNamingQumengShowsItsSplash() throws Exception {
        TestAds.splashShowsAndSkips("qtt");
        // The "qtt" name must build a QmAdProvider, not just any provider that shows the splash.
        assertTrue(TestAds.provider("qtt") instanceof QmAdProvider);
    }

    @Test
    public void splashGivingQumengNoCodeIdFailsThroughTheListener() throws Exception {
        // A splash with no code id must fail through its listener rather than throw.
        TestAds.splashWithoutCodeIdFails("qtt");
    }

    @Test
    public void rewardSiteNamingQumengShowsItsVideoAndRewards() throws Exception {
        TestAds.rewardShowsAndRewards("qtt");
    }

    @Test
    public void insertSiteNamingQumengShowsItsInterstitial() throws Exception {
        TestAds.insertShowsAndRewards("qtt");
    }

    @Test
    public void streamSiteNamingQumengShowsItsFeedAd() throws Exception {
        TestAds.streamFeedShows("qtt");
    }
}
