package app.ad.filter.rule;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.sdk.config.AdConfig2;
import ad.sdk.core.content.AdContentItem;

@RunWith(RobolectricTestRunner.class)
public class RequestCountFilterTest {

    /**
     * A placement is held back for its first-round count of requests, then one request in every
     * interval + 1 goes out: with a first round of 2 and an interval of 1, the 3rd and 5th pass.
     */
    @Test
    public void firstRoundThenOneRequestPerInterval() {
        AdConfig2 config = new AdConfig2();
        config.cp = "toutiao";
        // A fresh place id per run, so request counts kept under an earlier id cannot shift the
        // sequence.
        config.placeId = "first-round-" + System.nanoTime();
        config.siteId = 81;
        config.firstReqTimes = 2;
        config.reqIntervalRound = 1;
        AdContentItem item = new AdContentItem(config);
        RequestCountFilter filter = new RequestCountFilter();

        List<Boolean> filtered = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // true means the request is held back; calls 1–2 are the first round, then a cycle of
            // 1 + 1 = 2 holds 4 and passes 3 and 5.
            filtered.add(filter.filter(item, 81).filtered);
        }
        assertEquals(Arrays.asList(true, true, false, true, false), filtered);
    }
}
