/*
 * Opens HotListActivity against the backend and checks the list its presenter loads: ten dramas in
 * the backend's order, the rule title, and the first row's heat label.
 */
package com.zenvorio.qingcheng.hotlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.main.video.MovieItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The hot list shows the backend's hot dramas in order, under the list's rule title, with their heat. */
@RunWith(RobolectricTestRunner.class)
public class HotListActivityTest {

    @Test
    public void showsTheHotDramasInOrder() throws Exception {
        TestBackend.start();
        HotListActivity activity = Robolectric.buildActivity(HotListActivity.class).setup().get();

        // Waits for all ten movies to load before reading their order.
        assertTrue(TestBackend.waitFor(() -> activity.presenter.getMovies().size() == 10));
        List<Integer> ids = new ArrayList<>();
        for (MovieItem item : activity.presenter.getMovies()) {
            ids.add(item.getMovieId());
        }
        // The order is the backend's, not sorted by id.
        assertEquals(Arrays.asList(2000, 8000, 4000, 6000, 1000, 3000, 7000, 9000, 5000, 10000), ids);
        assertEquals("热播榜规则", activity.presenter.getTitle());
        // the first row's heat label: the app's word before the backend's value, said once
        assertTrue(TestBackend.waitFor(() -> activity.recyclerView.getChildCount() > 0));
        assertEquals("热度值25.6万", ((TextView) activity.recyclerView.getChildAt(0).findViewById(R.id.tv_heat)).getText().toString());
    }
}
