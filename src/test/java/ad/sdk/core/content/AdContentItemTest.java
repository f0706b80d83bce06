package ad.sdk.core.content;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ad.sdk.config.AdConfig2;

public class AdContentItemTest {

    private static AdContentItem item(int biddingUpper) {
        AdConfig2 config = new AdConfig2();
        config.cp = "toutiao";
        config.biddingUpper = biddingUpper;
        return new AdContentItem(config);
    }

    @Test
    public void anAdIsOverThePriceCapOnlyAboveAConfiguredUpperBound() {
        // biddingUpper 0 means no cap. A price equal to the cap is not over it; 501 against 500
        // is. exceedsLimitPrice gives the same answer.
        assertFalse(item(0).isOverPriceCap(100000));
        assertFalse(item(500).isOverPriceCap(500));
        assertTrue(item(500).isOverPriceCap(501));
        assertTrue(item(500).exceedsLimitPrice(501));
    }
}
