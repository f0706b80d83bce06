package com.zenvorio.qingcheng.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.zenvorio.qingcheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateDialogTest {

    /**
     * Hosts the dialog in a bare activity; force goes straight into the update JSON.
     */
    private static AppUpdateDialog show(boolean force) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppUpdateInfo.Data data = new Gson().fromJson("{\"versionCode\":20000,\"url\":\"http://127.0.0.1/a.apk\",\"force\":" + force
                + ",\"list\":[{\"name\":\"新增剧场频道\"},{\"name\":\"播放体验优化\"}]}", AppUpdateInfo.Data.class);
        AppUpdateDialog dialog = AppUpdateDialog.showUpdate(activity.getSupportFragmentManager(), data);
        // Lets the dialog attach before it is returned, so its view and window exist.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /** The back key, as the device hands it to the dialog's window. */
    public static void pressBack(AppUpdateDialog dialog) {
        // A full press, down then up: a dialog acts on back only when the up follows a down.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    private static void tapOutside(AppUpdateDialog dialog) {
        // An ACTION_OUTSIDE event stands for a touch outside the dialog's window; the coordinates
        // do not matter.
        dialog.getDialog().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void forcedUpdateCannotBeDismissed() {
        AppUpdateDialog dialog = show(true);
        // The change names are joined by newlines in the order they were listed.
        assertEquals("新增剧场频道\n播放体验优化", ((TextView) dialog.getView().findViewById(R.id.text_upload)).getText().toString());
        pressBack(dialog);
        tapOutside(dialog);
        // Neither back nor a touch outside closes a forced update.
        assertTrue(dialog.isShow());
    }

    @Test
    public void optionalUpdateClosesOnATapOutside() {
        AppUpdateDialog dialog = show(false);
        tapOutside(dialog);
        assertFalse(dialog.isShow());
    }
}
