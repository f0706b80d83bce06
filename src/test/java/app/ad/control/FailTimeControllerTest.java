package app.ad.control;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.sdk.config.AdConfig2;
import ad.sdk.core.content.AdContentItem;

@RunWith(RobolectricTestRunner.class)
public class FailTimeControllerTest {

    @After
    public void tearDown() {
        FailTimeController.failTimes.clear();
        FailTimeController.reqCounts.clear();
    }

    /**
     * A bidding slot that reached its under-price count stays blocked for the configured number of
     * fusing re-requests (2 here), with no interval or time set, and is then let through again.
     */
    @Test
    public void underPriceBlockHoldsForTheFusingRequests() {
        AdConfig2 config = new AdConfig2();
        config.cp = "guangdiantong";
        config.mode = 1;
        config.placeId = "fusing-" + System.nanoTime();
        config.gdtUnderPriceTimes = 1;
        config.gdtFusingAgainTimes = 2;
        AdContentItem item = new AdContentItem(config);
        FailTimeController.handleAdFail(item, 0, "", 1);

        List<Boolean> blocked = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            blocked.add(FailTimeController.isRequestBlocked(item, 1));
        }
        assertEquals(Arrays.asList(true, true, false), blocked);
    }
}
