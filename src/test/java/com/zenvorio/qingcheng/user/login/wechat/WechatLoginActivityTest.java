package com.zenvorio.qingcheng.user.login.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;

import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.user.login.phone.PhoneLoginActivity;
import com.zenvorio.qingcheng.zenrinex.TakeCashDialogTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.data.UserInfo2;
import app.lib.cache.CacheManager;

@RunWith(RobolectricTestRunner.class)
public class WechatLoginActivityTest {

    @Test
    public void socialSignInPassesNothingAndPhoneLoginIsOffered() throws Exception {
        TestBackend.start();
        CacheManager.INSTANCE.put(UserInfo2.class, new UserInfo2());
        ActivityController<WechatLoginActivity> controller = Robolectric.buildActivity(WechatLoginActivity.class).setup();
        WechatLoginActivity activity = controller.get();
        ((CheckBox) activity.findViewById(R.id.cb_check)).setChecked(true);

        // WeChat's SDK finds no WeChat app
        activity.findViewById(R.id.tv_wx_login).performClick();
        // Robolectric starts with no WeChat package, so the SDK's check fails and the app shows a
        // toast instead of sending a request.
        assertTrue(TestBackend.waitFor(() -> "请先安装微信".equals(TestBackend.lastToast())));

        // with QQ installed, its sign-in answers an error and no one is signed in
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        activity.findViewById(R.id.tv_qq).performClick();
        // The condition is never true, so this is a fixed 500 ms wait for QQ's answer before
        // checking that nobody got bound.
        TestBackend.waitFor(() -> false, 500);
        assertFalse(CacheManager.INSTANCE.get(UserInfo2.class).isBound());

        activity.findViewById(R.id.tv_phone).performClick();
        // The phone button starts PhoneLoginActivity.
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the screen leaves the event bus with it
        controller.destroy();
    }

    /** With WeChat installed, its answer signs the device in by the WeChat code, bound, and the screen that asked for login opens. */
    @Test
    public void wechatsAnswerSignsInAndOpensThePendingScreen() throws Exception {
        TestBackend.start();
        CacheManager.INSTANCE.put(UserInfo2.class, new UserInfo2());
        TakeCashDialogTest.installWechat();
        // Any activity can ask. startWithAction records the screen to open after login in the
        // intent it starts.
        android.app.Activity asking = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        WechatLoginActivity.startWithAction(asking, new Intent(asking, MainActivity.class));
        // Building from the intent startWithAction started carries the pending MainActivity intent
        // into the login screen.
        ActivityController<WechatLoginActivity> controller = Robolectric.buildActivity(WechatLoginActivity.class,
                shadowOf(asking).getNextStartedActivity()).setup();
        WechatLoginActivity activity = controller.get();
        ((CheckBox) activity.findViewById(R.id.cb_check)).setChecked(true);

        activity.findViewById(R.id.tv_wx_login).performClick();
        // The SDK starts its request through the application, so the application's next started
        // activity is the call to WeChat.
        TakeCashDialogTest.answerAuth(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), "login1");
        assertTrue(TestBackend.waitFor(activity::isFinishing));
        UserInfo2 user = CacheManager.INSTANCE.get(UserInfo2.class);
        assertTrue(user.isBound());
        // The test backend derives the WeChat id from the auth code: "login1" gives "wx_login1".
        assertEquals("wx_login1", user.getWechatId());
        // the device is signed in to that account from then on
        assertEquals(user.getUserId(), TestBackend.call("/app/user/userInfo").getAsJsonObject().get("userId").getAsString());
        // The pending MainActivity intent is started once login succeeds.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
    }
}
