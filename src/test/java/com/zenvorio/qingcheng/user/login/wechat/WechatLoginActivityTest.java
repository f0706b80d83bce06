package com.zenvorio.qingcheng.user.login.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.CheckBox;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.user.login.phone.PhoneLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.UserInfo2;
import app.lib.cache.CacheManager;

@RunWith(RobolectricTestRunner.class)
public class WechatLoginActivityTest {

    @Test
    public void socialSignInPassesNothingAndPhoneLoginIsOffered() throws Exception {
        TestBackend.start();
        CacheManager.INSTANCE.put(UserInfo2.class, new UserInfo2());
        WechatLoginActivity activity = Robolectric.buildActivity(WechatLoginActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.cb_check)).setChecked(true);

        // WeChat's SDK finds no WeChat app
        activity.findViewById(R.id.tv_wx_login).performClick();
        assertTrue(TestBackend.waitFor(() -> "请先安装微信".equals(TestBackend.lastToast())));

        // with QQ installed, its sign-in answers an error and no one is signed in
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        activity.findViewById(R.id.tv_qq).performClick();
        TestBackend.waitFor(() -> false, 500);
        assertFalse(CacheManager.INSTANCE.get(UserInfo2.class).isBound());

        activity.findViewById(R.id.tv_phone).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
