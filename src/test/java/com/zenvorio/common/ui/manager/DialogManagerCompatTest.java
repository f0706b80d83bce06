package com.zenvorio.common.ui.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvorio.common.ui.base.BaseDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.fragment.launch.FragmentLauncher;
import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerCompatTest {

    /**
     * The least a dialog needs is an empty view. SecondDialog extends it, so shown() counts both
     * and instanceof tells them apart.
     */
    public static class FirstDialog extends BaseDialogFragment<Boolean> {
        @Override
        public View createView(LayoutInflater inflater) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void initView(View view) {
        }
    }

    public static class SecondDialog extends FirstDialog {
    }

    /**
     * Idles the main looper first so queued fragment transactions have run. Only dialogs whose
     * isShow() is true are counted.
     */
    private static List<Fragment> shown(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FirstDialog && ((FirstDialog) f).isShow()) {
                out.add(f);
            }
        }
        return out;
    }

    @Test
    public void showsOneDialogAfterAnother() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Object> started = new ArrayList<>();
        DialogManagerCompat.ofActivity(activity)
                .enqueue(FragmentLauncher.of(SecondDialog.class, 1).setSuccessListener(started::add))
                .enqueue(FragmentLauncher.of(FirstDialog.class, 64).setSuccessListener(started::add));

        // The first entry took the screen at once; the higher-priority one waits for it to close.
        List<Fragment> now = shown(activity);
        assertEquals(1, now.size());
        assertTrue(now.get(0) instanceof SecondDialog);
        // One entry is still queued behind the shown one.
        assertEquals(1, DialogManagerCompat.ofActivity(activity).size());

        ((SecondDialog) now.get(0)).dismissWithData(true);
        now = shown(activity);
        assertEquals(1, now.size());
        // SecondDialog is also a FirstDialog, so the check is that the shown one is not
        // SecondDialog.
        assertFalse(now.get(0) instanceof SecondDialog);
        // By now both entries' success listeners have run.
        assertEquals(2, started.size());
        assertEquals(0, DialogManagerCompat.ofActivity(activity).size());
    }

    @Test
    public void anEntryWhoseTaskGivesNothingIsSkipped() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With a null result the entry is dropped and the next one shows.
        Task<Boolean> nothing = new Task<>(new Task2<Boolean>() {
            @Override
            public Boolean call() {
                return null;
            }
        });
        DialogManagerCompat.ofActivity(activity)
                .enqueue(FragmentLauncher.create(FirstDialog.class, nothing, 64))
                .enqueue(FragmentLauncher.of(SecondDialog.class, 1));

        List<Fragment> now = shown(activity);
        // The null result may arrive off the main looper, so this polls in real time for up to 5
        // seconds, idling the looper on each pass.
        long end = System.currentTimeMillis() + 5000;
        while (now.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            now = shown(activity);
        }
        assertEquals(1, now.size());
        assertTrue(now.get(0) instanceof SecondDialog);
    }
}
