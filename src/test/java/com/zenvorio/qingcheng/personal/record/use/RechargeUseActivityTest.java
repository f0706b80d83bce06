/*
 * Tests paging on the coin-spending record screen. It fetches the device's account id from
 * TestBackend and seeds PayHandlers.SPENT with 25 rows under that id. It then opens
 * RechargeUseActivity and waits for the presenter to hold the first page of 20. Scrolling to the
 * last loaded row must bring the count to 25.
 */
package com.zenvorio.qingcheng.personal.record.use;

import static org.junit.Assert.assertTrue;

import com.zenvorio.qingcheng.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.PayHandlers;

@RunWith(RobolectricTestRunner.class)
public class RechargeUseActivityTest {

    /** 25 coin spendings: the first page lists 20, scrolling to its end loads the other 5. */
    @Test
    public void scrollingToTheEndOfAFullPageLoadsTheNextPage() throws Exception {
        TestBackend.start();
        // The spendings are keyed by this account id, so it is fetched before seeding.
        String device = TestBackend.call("/app/user/userInfo").getAsJsonObject().get("userId").getAsString();
        List<Map<String, Object>> spent = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("movieId", 2000);
            row.put("name", "短剧");
            row.put("imgUrl", "");
            row.put("updateTime", "2024-01-01 12:00:00");
            row.put("totalCost", 30);
            // Only latestInfo differs between rows (episodes 1 to 25); every other field is the
            // same.
            row.put("latestInfo", "第" + i + "集");
            spent.add(row);
        }
        PayHandlers.SPENT.put(device, spent);

        RechargeUseActivity activity = Robolectric.buildActivity(RechargeUseActivity.class).setup().get();
        assertTrue(TestBackend.waitFor(() -> activity.presenter.getItems().size() == 20));
        // Position 19 is the last of the 20 loaded rows (0-based), the end of a full page.
        activity.recyclerView.scrollToPosition(19);
        assertTrue(TestBackend.waitFor(() -> activity.presenter.getItems().size() == 25));
    }
}
