package app.ad.galtedor;

import static org.junit.Assert.assertTrue;

import com.zenvorio.qingcheng.TestAds;
import com.zenvorio.qingcheng.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Galtedor ("galtedor") through the mediation: ad sites whose placements name it show its ads through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GaltedorAdapterTest {

    /**
     * Every test here goes through the backend, so it is started before each one.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void splashSiteNamingGaltedorShowsItsSplash() throws Exception {
        TestAds.splashShowsAndSkips("galtedor");
        // The provider looked up by name must be this adapter, not merely something that showed a
        // splash.
        assertTrue(TestAds.provider("galtedor") instanceof GaltedorAdapter);
    }

    @Test
    public void splashGivingGaltedorNoCodeIdFailsThroughTheListener() throws Exception {
        // The failure has to arrive through the SDK listener, not as a thrown exception.
        TestAds.splashWithoutCodeIdFails("galtedor");
    }

    @Test
    public void rewardSiteNamingGaltedorShowsItsVideoAndRewards() throws Exception {
        TestAds.rewardShowsAndRewards("galtedor");
    }

    @Test
    public void insertSiteNamingGaltedorShowsItsInterstitial() throws Exception {
        TestAds.insertShowsAndRewards("galtedor");
    }

    @Test
    public void streamSiteNamingGaltedorShowsItsFeedAd() throws Exception {
        TestAds.streamFeedShows("galtedor");
    }
}
