package com.zenvorio.qingcheng.personal.systemsetting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.dialog.TwoBtnConfirmDialog;
import com.zenvorio.qingcheng.teen.TeenagerPasswordActivity;
import com.zenvorio.qingcheng.update.AppUpdateDialog;
import com.zenvorio.qingcheng.update.AppUpdateDialogTest;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvorio.qingcheng.update.DownLoadApkService;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.UserInfo2;
import app.data.UserSetting;
import app.lib.cache.CacheManager;

/**
 * Settings page against the backend: update check, download, teen mode and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {

    private SystemSettingActivity activity;

    /**
     * Unlike the other helpers, this one does not require a view; callers that need one check
     * getView themselves.
     */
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
        // Built after the user is cached, so the page reads this user on creation.
        activity = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
    }

    /** An optional package put into the backend, asked for as the user taps 检查更新: its dialog is shown. */
    private void offerOptionalUpdate() throws Exception {
        // The url points at the backend's own media, so the download is served locally; force is
        // false, so the offer can be closed.
        backend.Data.update = new Gson().fromJson("{\"versionCode\":20000,\"versionName\":\"2.0.0\",\"url\":\""
                + backend.Data.base + "/media/qingcheng-2.0.0.apk\",\"force\":false,\"list\":[{\"name\":\"新增剧场频道\"}]}", JsonObject.class);
        activity.findViewById(R.id.fl_check_version).performClick();
        // Waits for the view as well as the fragment, since callers look up buttons inside it.
        assertTrue(TestBackend.waitFor(() -> shown(AppUpdateDialog.class) != null && shown(AppUpdateDialog.class).getView() != null));
    }

    /** The backend holds no package again. */
    @After
    public void tearDown() {
        // The update field is static and outlives the test; without this reset an offer would
        // reach a later check that expects the app to be current.
        backend.Data.update = null;
    }

    @Test
    public void isCurrentWhileTheBackendHoldsNoPackage() throws Exception {
        activity.findViewById(R.id.fl_check_version).performClick();
        // With no package on the backend, the only sign is the toast; no dialog opens.
        assertTrue(TestBackend.waitFor(() -> "已是最新版本".equals(TestBackend.lastToast())));
        assertNull(shown(AppUpdateDialog.class));
    }

    /** A package put into the backend is offered, and taking it downloads it from the backend's media. */
    @Test
    public void downloadsTheOfferedPackage() throws Exception {
        offerOptionalUpdate();
        shown(AppUpdateDialog.class).getView().findViewById(R.id.text_upload_now).performClick();
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(DownLoadApkService.class.getName(), download.getComponent().getClassName());
        // The started service is not run by itself, so it is created and given a start command
        // here: flags 0, start id 1.
        Robolectric.buildService(DownLoadApkService.class, download).create().startCommand(0, 1);
        // downloaded, the package is handed to the installer
        assertTrue(TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file must match the served resource byte for byte.
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "qc.apk");
        try (InputStream served = backend.Data.class.getResourceAsStream("package.apk")) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
    }

    /** An optional update closes with the back key, no choice made: nothing is downloaded. */
    @Test
    public void closesAnOptionalOfferWithBack() throws Exception {
        offerOptionalUpdate();
        AppUpdateDialogTest.pressBack(shown(AppUpdateDialog.class));
        assertNull(shown(AppUpdateDialog.class));
        // No service started means nothing was downloaded.
        assertNull(shadowOf(activity).getNextStartedService());
    }

    /** 青少年模式: a 4-digit password set on its page turns the mode on (run mode 3) and closes the settings. */
    @Test
    public void turnsTeenModeOnWithAPassword() throws Exception {
        activity.findViewById(R.id.iv_teen_btn).performClick();
        TeenagerPasswordActivity teen = Robolectric.buildActivity(TeenagerPasswordActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) teen.findViewById(R.id.et_teen_password)).setText("1234");
        teen.findViewById(R.id.tv_teen_confirm).performClick();
        // Runs the posted work on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            assertEquals(TeenagerPasswordActivity.RUN_MODE_TEEN, CacheManager.INSTANCE.get(UserSetting.class).getRunMode());
            assertEquals("1234", CacheManager.INSTANCE.get(UserSetting.class).getTeenPassword());
            assertTrue(teen.isFinishing());
            assertTrue(activity.isFinishing());
        } finally {
            // The cached setting outlives this test, so run mode goes back to 1 even when an
            // assertion fails.
            CacheManager.INSTANCE.get(UserSetting.class).setRunMode(1);
        }
    }

    @Test
    public void logsOut() throws Exception {
        assertEquals(View.VISIBLE, activity.logoutView.getVisibility());
        activity.logoutView.performClick();
        assertTrue(TestBackend.waitFor(() -> shown(TwoBtnConfirmDialog.class) != null));
        shown(TwoBtnConfirmDialog.class).getView().findViewById(R.id.tv_confirm).performClick();

        // Confirming finishes the page and leaves the cached user unbound and without VIP.
        assertTrue(TestBackend.waitFor(activity::isFinishing));
        UserInfo2 user = CacheManager.INSTANCE.get(UserInfo2.class);
        assertFalse(user.isBound());
        assertFalse(user.isVip());
    }
}
