package com.zenvorio.qingcheng.personal.systemsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.dialog.TwoBtnConfirmDialog;
import com.zenvorio.qingcheng.update.AppUpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.UserInfo2;
import app.lib.cache.CacheManager;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {

    private SystemSettingActivity activity;

    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        UserInfo2 user = new UserInfo2();
        user.setUserId("guest");
        user.setIsBind(1);
        user.setPhone("13800000009");
        CacheManager.INSTANCE.put(UserInfo2.class, user);
        activity = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
    }

    @Test
    public void checksForAnUpdate() throws Exception {
        activity.findViewById(R.id.fl_check_version).performClick();
        // the backend offers its package to an older version and nothing to a current one
        assertTrue(TestBackend.waitFor(() -> shown(AppUpdateDialog.class) != null || "已是最新版本".equals(TestBackend.lastToast())));
        AppUpdateDialog dialog = shown(AppUpdateDialog.class);
        if (dialog != null) {
            assertTrue(dialog.isDialogCancelable());
        }
    }

    @Test
    public void logsOut() throws Exception {
        assertEquals(View.VISIBLE, activity.logoutView.getVisibility());
        activity.logoutView.performClick();
        assertTrue(TestBackend.waitFor(() -> shown(TwoBtnConfirmDialog.class) != null));
        shown(TwoBtnConfirmDialog.class).getView().findViewById(R.id.tv_confirm).performClick();

        assertTrue(TestBackend.waitFor(activity::isFinishing));
        UserInfo2 user = CacheManager.INSTANCE.get(UserInfo2.class);
        assertFalse(user.isBound());
        assertFalse(user.isVip());
    }
}
