package ad.sdk.report.bid.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import app.config.model.item.CpReportItem;

public class BiddingManagerTest {

    private static CpReportItem item(String cp, int factor, int sampling, int returnName, int returnInfo) {
        CpReportItem i = new CpReportItem();
        i.cpName = cp;
        i.priceFactor = factor;
        i.samplingRatio = sampling;
        i.returnAdName = returnName;
        i.returnInfo = returnInfo;
        return i;
    }

    @After
    public void clear() {
        // The bidding config is static and is cleared so later tests start without it.
        BiddingManager.setBiddingConfig(null);
    }

    @Test
    public void lossNoticeFollowsTheLosersReportConfig() {
        // baidu: factor 90, sampling 100, name and info returned. toutiao: every field 0.
        BiddingManager.setBiddingConfig(Arrays.asList(item("baidu", 90, 100, 1, 1), item("toutiao", 0, 0, 0, 0)));

        BiddingReportBean baidu = BiddingManager.buildReportBean(300, "baidu", 1000, "kuaishou", true, "t", "u", "p");
        // 1000 × 90 / 100 = 900, and the factor is reported with it.
        assertEquals(900, baidu.price);
        assertEquals(90, baidu.priceFactor);
        assertEquals("kuaishou", baidu.winAd);
        assertEquals("t", baidu.adTitle);
        assertTrue(BiddingManager.shouldReport("baidu"));

        BiddingReportBean toutiao = BiddingManager.buildReportBean(300, "toutiao", 1000, "kuaishou", false, "t", "u", "p");
        // With toutiao's all-zero entry and the false flag, the price stays 1000 and the winner
        // and title come back empty.
        assertEquals(1000, toutiao.price);
        assertEquals("", toutiao.winAd);
        assertEquals("", toutiao.adTitle);
        // Sampling 0 means no report, and a network with no entry, such as "gdt", is not reported.
        assertFalse(BiddingManager.shouldReport("toutiao"));
        assertFalse(BiddingManager.shouldReport("gdt"));
    }
}
