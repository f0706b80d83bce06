/*
 * Checks the partner drama path and two custom touch views. The first test asks DramaApi for drama
 * 1002, hands the result to MultiVideoActivity.launchDrama, and checks the TTVideoFragment
 * presenter's episode list, index and lock state. The other two tests build TTStreamLayout or
 * TTFrameLayout directly in a bare activity, send synthetic MotionEvents through
 * dispatchTouchEvent, and record the listener callbacks in lists to assert on translation,
 * visibility and callback order.
 */
package com.zenvorio.qingcheng.main.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPDrama;
import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.widget.LikeTouchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.drama.sdk.DramaApi;
import coroutine.task.flow.Task;

/** A partner (drama SDK) drama opens in the player page and plays its first episode. */
@RunWith(RobolectricTestRunner.class)
public class TTVideoFragmentTest {

    /**
     * Returns null until activity.fragment exists and has added its TTVideoFragment, so the poll
     * below calls it on every pass.
     */
    private static TTVideoFragment partnerPage(MultiVideoActivity activity) {
        if (activity.fragment == null) {
            return null;
        }
        for (Fragment f : activity.fragment.getChildFragmentManager().getFragments()) {
            if (f instanceof TTVideoFragment) {
                return (TTVideoFragment) f;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void partnerDramaPlaysItsFreeEpisodesAndLocksThePaidOnes() throws Exception {
        TestBackend.start();
        // The task's success callback stores the drama list here, and the poll reads it from the
        // test thread.
        AtomicReference<List<? extends DPDrama>> got = new AtomicReference<>();
        // Asks for a single drama, id 1002, with the id list wrapped in a mutable ArrayList.
        Task<List<? extends DPDrama>> task = DramaApi.requestDramas(null, new ArrayList<>(Collections.singletonList(1002L)));
        task.onSuccess(got::set);
        assertTrue(TestBackend.waitFor(() -> got.get() != null && !got.get().isEmpty()));

        Application app = RuntimeEnvironment.getApplication();
        // Under Robolectric launchDrama only records the intent on the application; the activity
        // is built from it below.
        MultiVideoActivity.launchDrama(app, got.get().get(0), 10000);
        Intent started = shadowOf(app).getNextStartedActivity();
        MultiVideoActivity activity = Robolectric.buildActivity(MultiVideoActivity.class, started).setup().get();

        // Ready once the page exists, its presenter holds 6 episodes and a current movie is
        // chosen.
        assertTrue(TestBackend.waitFor(() -> partnerPage(activity) != null
                && partnerPage(activity).presenter.getMovieList().size() == 6
                && partnerPage(activity).presenter.getCurrentMovie() != null));
        TTVideoFragment page = partnerPage(activity);
        assertNotNull(page.presenter.getDrama());
        assertEquals(1002L, page.presenter.getDrama().id);
        // The drama opens at index 0, its first episode.
        assertEquals(0, page.presenter.getCurrentIndex());
        // two free episodes, then paid ones (isLocked answers whether an episode may play)
        assertTrue(page.presenter.isLocked(0));
        // Index 2 is the first paid episode, which is why getFirstLockedIndex below is also 2.
        assertFalse(page.presenter.isLocked(2));
        assertEquals(2, page.presenter.getFirstLockedIndex());
    }

    /** The stream ad over the player, once shown: a short swipe on the ad moves it that far and it stays. */
    @Test
    public void aShortSwipeOnTheShownStreamAdLeavesItShown() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The layout is built alone with one plain View as its child, without a real ad or player.
        TTStreamLayout stream = new TTStreamLayout(activity);
        View ad = new View(activity);
        // the ad's own view takes the touch first
        ad.setClickable(true);
        // The child fills the layout, so the synthetic touches at x 100 land on it.
        stream.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        activity.setContentView(stream);
        List<Boolean> dismissed = new ArrayList<>();
        stream.setOnStateChangeListener(new TTStreamLayout.StateChangeListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss(boolean scrolled) {
                dismissed.add(scrolled);
            }
        });
        // Waits for layout so the stream has a height before animateBack; the result is not
        // asserted.
        TestBackend.waitFor(() -> stream.getHeight() > 0);
        // animateBack brings the stream to its shown position, and the 500 pause lets that
        // animation finish before the swipe.
        stream.animateBack();
        TestBackend.waitFor(() -> false, 500);

        // All events share one timestamp, so only their order and positions matter.
        long now = SystemClock.uptimeMillis();
        // Each pair is {action, y} at x 100: down at 300, moves to 290 and 280, up at 280, which
        // is an upward drag of 20.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 290}, {MotionEvent.ACTION_MOVE, 280}, {MotionEvent.ACTION_UP, 280}}) {
            stream.dispatchTouchEvent(MotionEvent.obtain(now, now, e[0], 100, e[1], 0));
        }
        // 280 - 300 gives -20, so the layout must have followed the drag exactly, within 0.5.
        assertEquals(-20f, stream.getTranslationY(), 0.5f);
        TestBackend.waitFor(() -> false, 500);
        // After another 500, onDismiss has not been called and the layout is still visible.
        assertTrue(dismissed.isEmpty());
        assertEquals(View.VISIBLE, stream.getVisibility());
    }

    /** A swipe over the player that a parent cancels still ends the swipe the player's container saw. */
    @Test
    public void aCancelledSwipeOverThePlayerEndsTheContainersSwipe() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TTFrameLayout container = new TTFrameLayout(activity);
        LikeTouchView like = new LikeTouchView(activity);
        // The like view passes its touches to the container, whose scroll listener records them.
        like.setTouchProxyView(container);
        List<String> seen = new ArrayList<>();
        container.setOnTTScrollListener(new TTFrameLayout.ScrollListener() {
            @Override
            public void onScrollStart() {
                seen.add("start");
            }

            @Override
            public void onScrolled(float disX, float disY) {
            }

            @Override
            public void onScrollEnd() {
                seen.add("end");
            }
        });
        long now = SystemClock.uptimeMillis();
        // Down at 300, moves to 250 and 200, then CANCEL instead of UP, as a parent sends when it
        // takes over the gesture.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_CANCEL, 200}}) {
            like.dispatchTouchEvent(MotionEvent.obtain(now, now, e[0], 100, e[1], 0));
        }
        // The cancel must end the swipe just as an up would: exactly one start, then one end.
        assertEquals(Arrays.asList("start", "end"), seen);
    }
}
