/*
 * Tests RankActivity against TestBackend. Opened with rank id 21 and a name, it must list section
 * 21's four dramas ordered by heat and show the name as its title. Four items on a page of twenty
 * means no further page, so a forced loadData afterwards must leave the list at four.
 */
package com.zenvorio.qingcheng.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A rank lists its section's dramas, hottest first; a short page ends the paging. */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    @Test
    public void showsTheRankHottestFirstAndStopsAfterTheLastPage() throws Exception {
        TestBackend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankActivity.class)
                .putExtra(RankActivity.EXTRA_RANK_ID, 21)
                .putExtra(RankActivity.EXTRA_RANK_NAME, "逆袭爽剧");
        RankActivity activity = Robolectric.buildActivity(RankActivity.class, intent).setup().get();

        // The list fills asynchronously, so the test polls until all four items are in.
        assertTrue(TestBackend.waitFor(() -> activity.presenter.getRankList().size() == 4));
        List<Integer> ids = new ArrayList<>();
        for (TheaterBaseItemBean item : activity.presenter.getRankList()) {
            ids.add(item.getMovieId());
        }
        // section 21 holds 1000, 8000, 4000, 9000; ranked by heat
        assertEquals(Arrays.asList(8000, 4000, 1000, 9000), ids);
        // The title comes from the EXTRA_RANK_NAME passed in the intent.
        assertEquals("逆袭爽剧", activity.titleName.getText().toString());
        // four of a page of twenty: nothing more is asked for
        assertFalse(activity.presenter.hasMore());
        // loadData is called even though hasMore is false; the list must not grow.
        activity.presenter.loadData();
        // The condition never holds, so this simply waits the full 500 ms for any stray response
        // to land; the result is ignored.
        TestBackend.waitFor(() -> false, 500);
        assertEquals(4, activity.presenter.getRankList().size());
    }
}
