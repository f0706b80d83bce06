package app.ad.partner.domob;

import static org.junit.Assert.assertTrue;

import com.zenvorio.qingcheng.TestAds;
import com.zenvorio.qingcheng.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Domob ("domob") through the mediation: ad sites whose placements name it show its ads through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DoMobAdapterTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void splashSiteNamingDomobShowsItsSplash() throws Exception {
        TestAds.splashShowsAndSkips("domob");
        assertTrue(TestAds.provider("domob") instanceof DoMobAdapter);
    }

    @Test
    public void splashGivingDomobNoCodeIdFailsThroughTheListener() throws Exception {
        TestAds.splashWithoutCodeIdFails("domob");
    }

    @Test
    public void rewardSiteNamingDomobShowsItsVideoAndRewards() throws Exception {
        TestAds.rewardShowsAndRewards("domob");
    }

    /**
     * Domob's feed ads always bid, at the price the SDK answers (the stand-in's request carries none: 0); a bid
     * under the placement's floor stays out of the stream's pool, so this placement has no floor.
     */
    @Test
    public void streamSiteNamingDomobWithoutAFloorShowsItsFeedAd() throws Exception {
        // The site must name domob before its placements are edited below.
        TestBackend.useNetwork(89, "domob");
        for (com.google.gson.JsonElement item : backend.Data.AD_SITES.get(89).getAsJsonArray("adContentList")) {
            // A level of 0 for every placement, so the bid of 0 is not under a floor and stays in
            // the pool.
            item.getAsJsonObject().addProperty("ecpmLevel", 0);
        }
        TestAds.streamFeedShows("domob");
    }
}
