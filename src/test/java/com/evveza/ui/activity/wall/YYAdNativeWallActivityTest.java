package com.evveza.ui.activity.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evveza.ad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ad.wall.nativead.NativeWallAd;

/**
 * The native wall opens the way the wall ad opens it (NativeWallAd.showWall) and runs its
 * countdown: the close button waits for the countdown, and closing before the reward asks first.
 */
@RunWith(RobolectricTestRunner.class)
public class YYAdNativeWallActivityTest {

    private final boolean[] closed = new boolean[1];

    private YYAdNativeWallActivity openWall(int countDown, int rewardDuration) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NativeWallAd wall = new NativeWallAd(null, 1, 1, countDown, rewardDuration);
        wall.showWall(host, new NativeWallAd.WallAdEventListener() {
            @Override public void onAdClose() { closed[0] = true; }
            @Override public void onAdExposed() { }
            @Override public void onAdClick() { }
            @Override public void onReward() { }
        });
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(YYAdNativeWallActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(YYAdNativeWallActivity.class, started).setup().get();
    }

    @Test
    public void wallOpensFromTheWallAdAndCountsDownToTheCloseButton() {
        YYAdNativeWallActivity activity = openWall(3, 30);
        TextView countDown = activity.findViewById(R.id.ad_native_wall_count_down_time);
        assertEquals("3S", countDown.getText().toString());
        assertEquals(View.GONE, activity.countDownClose.getVisibility());
        // A wall without a pool has no ads: the empty state shows.
        assertEquals(View.VISIBLE, activity.defaultGroup.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, activity.countDownClose.getVisibility());
        assertEquals(View.GONE, countDown.getVisibility());
    }

    @Test
    public void closingBeforeTheRewardAsksToConfirmAndKeepsTheWall() {
        YYAdNativeWallActivity activity = openWall(0, 30);
        assertEquals(View.VISIBLE, activity.countDownClose.getVisibility());

        activity.countDownClose.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.getSupportFragmentManager().getFragments().isEmpty());
        assertFalse(activity.isFinishing());
        assertFalse(closed[0]);
    }
}
