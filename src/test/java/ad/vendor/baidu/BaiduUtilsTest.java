package ad.vendor.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mobads.sdk.api.RequestParameters;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import ad.sdk.report.bid.model.BiddingManager;
import app.config.model.item.CpReportItem;

/** The bidding notice a Baidu request carries: the site's last winner and its price, scaled as Baidu's config asks. */
@RunWith(RobolectricTestRunner.class)
public class BaiduUtilsTest {

    /**
     * The bidding config is static; clearing it keeps this test's config out of the other tests.
     */
    @After
    public void clearConfig() {
        BiddingManager.setBiddingConfig(null);
    }

    @Test
    public void biddingRequestCarriesTheLastWinnerAndItsScaledPrice() {
        CpReportItem baidu = new CpReportItem();
        baidu.cpName = "baidu";
        baidu.samplingRatio = 100;
        baidu.returnAdName = 1;
        // A price factor of 90 reports 90 percent of the winning price: 500 becomes 450.
        baidu.priceFactor = 90;
        BiddingManager.setBiddingConfig(Collections.singletonList(baidu));
        // toutiao won site 667 at 500; the request reads this as the site's last winner.
        BiddingManager.addSiteAd(667, 500, "toutiao");

        RequestParameters bid = BaiduUtils.buildBiddingRequest(new RequestParameters.Builder(), 667, true);
        // The winner goes out under "A" as 1 and the scaled price under "B".
        assertEquals("1", bid.getCustExt().get("A"));
        assertEquals("450", bid.getCustExt().get("B"));

        // With the flag false nothing is added, even though a winner is recorded.
        RequestParameters noBid = BaiduUtils.buildBiddingRequest(new RequestParameters.Builder(), 667, false);
        assertTrue(noBid.getCustExt().isEmpty());
    }
}
