package ad.jd.adapter;

import static org.junit.Assert.assertTrue;

import com.zenvorio.qingcheng.TestAds;
import com.zenvorio.qingcheng.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JD ("jdsdk") through the mediation: ad sites whose placements name it show its ads through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JdAdapterTest {

    @Before
    public void setUp() throws Exception {
        // Each flow reads its site config from the backend, so it is started before every test.
        TestBackend.start();
    }

    @Test
    public void splashSiteNamingJdShowsItsSplash() throws Exception {
        TestAds.splashShowsAndSkips("jdsdk");
        // Checks that "jdsdk" resolved to JdAdapter, not merely that some splash showed.
        assertTrue(TestAds.provider("jdsdk") instanceof JdAdapter);
    }

    @Test
    public void splashGivingJdNoCodeIdFailsThroughTheListener() throws Exception {
        // A missing code id must end in the listener's failure callback rather than throw.
        TestAds.splashWithoutCodeIdFails("jdsdk");
    }

    @Test
    public void nativeInsertSiteNamingJdShowsItsInterstitial() throws Exception {
        TestAds.nativeInsertShows("jdsdk");
    }

    @Test
    public void streamSiteNamingJdShowsItsFeedAd() throws Exception {
        TestAds.streamFeedShows("jdsdk");
    }
}
