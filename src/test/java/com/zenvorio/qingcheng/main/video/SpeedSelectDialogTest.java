package com.zenvorio.qingcheng.main.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.zenvorio.qingcheng.R;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The speed picker marks the speed playing and answers the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class SpeedSelectDialogTest {

    @Test
    public void tappedSpeedIsAnswered() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<Speed> picked = new AtomicReference<>();
        // 1.26 is not one of the listed speeds, yet the 1.25 entry is marked. Speed.from therefore
        // maps a speed that falls between the steps onto a listed one.
        SpeedSelectDialog dialog = SpeedSelectDialog.newInstance(Speed.from(1.26f)).show(activity.getSupportFragmentManager());
        dialog.setResultListener(picked::set);
        // The dialog's view exists only after the main looper runs the show transaction.
        ShadowLooper.idleMainLooper();

        assertTrue(dialog.getView().findViewById(R.id.speed_125).isSelected());
        assertFalse(dialog.getView().findViewById(R.id.speed_100).isSelected());
        dialog.getView().findViewById(R.id.speed_150).performClick();
        // Idle again so the click's result reaches the listener before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(Speed.x_150, picked.get());
        assertEquals("1.5X", picked.get().getLabel());
    }
}
