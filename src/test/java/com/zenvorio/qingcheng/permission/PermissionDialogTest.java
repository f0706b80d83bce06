/*
 * Checks that a PermissionDialog outlives the recreation of its host while it asks for storage
 * access. NotedTemp logs each permission result into a static list. The test shows the dialog,
 * recreates the host, then expects the list to stay empty and the dialog, found again by its
 * class-name tag, to still carry a NotedTemp theme.
 */
package com.zenvorio.qingcheng.permission;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionDialogTest {

    /** The storage theme, noting the results it is told. */
    public static class NotedTemp extends SDCardTemp {
        /**
         * Static, so results reported to any NotedTemp instance, including one rebuilt after
         * recreation, land in one list.
         */
        static final List<Boolean> RESULTS = new ArrayList<>();

        @Override
        public void onPermissionResult(boolean isAllGranted) {
            RESULTS.add(isAllGranted);
        }
    }

    /** The screen turns while the dialog asks (the system request is cut off): nothing was granted, and the dialog stays. */
    @Test
    public void aRotationWhileAskingGrantsNothing() {
        // Emptied first because a static list keeps its entries from earlier use.
        NotedTemp.RESULTS.clear();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        PermissionDialog.newInstance(new NotedTemp(), host.get().getSupportFragmentManager());
        // Runs the pending main-thread work so the dialog is attached before the host is
        // recreated.
        shadowOf(Looper.getMainLooper()).idle();
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is the failure message, so any result reported by mistake is visible.
        assertTrue(NotedTemp.RESULTS.toString(), NotedTemp.RESULTS.isEmpty());
        PermissionDialog restored = (PermissionDialog) host.get().getSupportFragmentManager().findFragmentByTag(PermissionDialog.class.getName());
        assertNotNull(restored);
        assertTrue(restored.theme instanceof NotedTemp);
    }
}
