/*
 * Builds three toutiao configs priced at 100, 50 and 30 with the user value level at 50, blocks
 * the middle one through fail-time state, and expects getAdLevels to return a single level holding
 * only the lower config. The static maps of UserValueManager and FailTimeController outlive a
 * test, so tearDown clears all four.
 */
package ad.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.sdk.config.AdConfig2;
import app.ad.control.FailTimeController;
import app.ad.control.UserValueManager;
import app.ads.waterfall.AdLevel;
import app.config.model.item.DynamicRequest;

@RunWith(RobolectricTestRunner.class)
public class DynamicRequestStrategyTest {

    private static AdConfig2 config(String placeId, int ecpm) {
        AdConfig2 c = new AdConfig2();
        c.cp = "toutiao";
        c.placeId = placeId;
        // Priority and weight are the same for every config, so only the ecpm level tells them
        // apart.
        c.priority = 333;
        c.ecpmLevel = ecpm;
        c.cpWeight = 100;
        return c;
    }

    @After
    public void tearDown() {
        UserValueManager.valueLevels.clear();
        UserValueManager.initedLevels.clear();
        FailTimeController.failTimes.clear();
        FailTimeController.reqCounts.clear();
    }

    @Test
    public void aBlockedUserLevelIsSkippedAndTheLevelsBelowItFollowOn() {
        DynamicRequest request = new DynamicRequest();
        // With upStep 0 nothing above the user's level is drawn in, and downStep 1 allows one step
        // below it.
        request.upStep = 0;
        request.downStep = 1;
        request.cpList = Collections.singletonList("toutiao");
        UserValueManager.valueLevels.put("toutiao", 50);
        AdConfig2 above = config("p1", 100);
        AdConfig2 user = config("p2", 50);
        // One allowed request failure together with the one failure recorded below is the state
        // the test expects to block p2.
        user.noReqTimes = 1;
        user.noReqInterval = 5;
        FailTimeController.failTimes.put("p2p2", 1);
        AdConfig2 below = config("p3", 30);
        List<AdConfig2> configs = Arrays.asList(above, user, below);
        DynamicRequestStrategy strategy = new DynamicRequestStrategy();
        strategy.config = request;
        // initLevels has to run on the same configs before getAdLevels is asked for levels.
        strategy.initLevels(configs, null);

        List<AdLevel> levels = strategy.getAdLevels(configs, null);

        // The p2 level is skipped and only p3 follows on, as level 1 with its single item.
        assertEquals(1, levels.size());
        assertEquals(1, levels.get(0).getLevel());
        assertEquals(1, levels.get(0).getItemCount());
        assertSame(below, levels.get(0).getItems().get(0).config);
    }
}
