/*
 * Tests TakeCashDialog's withdrawal against TestBackend, whose BenefitHandlers.CASH maps an
 * account id to a balance in thousandths of a yuan. open() looks up the device's account, caches a
 * bound user with the given WeChat id, sets that account's balance to 100000, opens the dialog
 * from a MoneyPackageView and picks the fourth level. The tests then submit and expect 50000 to
 * remain. For a user without a WeChat id, installWechat and answerAuth play WeChat's side of the
 * auth exchange. tearDown restores the balance saved in cashBefore.
 */
package com.zenvorio.qingcheng.zenrinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestBackend;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenvorio.qingcheng.widget.MoneyPackageView;
import com.zenvorio.qingcheng.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.UserInfo2;
import app.lib.cache.CacheManager;
import backend.BenefitHandlers;

/** The money box's take-cash button opens TakeCashDialog, which withdraws a level within the balance; an account without WeChat binds it first, through WeChat's answer at WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class TakeCashDialogTest {

    /**
     * The balance before the test, or null when the account had none, so tearDown removes the
     * entry instead of writing zero.
     */
    private Integer cashBefore;
    /** The device's account, which the app's requests name. */
    private static String device;

    /** Opens the dialog from the money box for a bound user holding 100 yuan (the device's account). */
    private TakeCashDialog open(AppCompatActivity activity, String wechatId) throws Exception {
        TestBackend.start();
        // Balances are keyed by this backend account id, which is also set as the cached user's
        // id.
        device = TestBackend.call("/app/user/userInfo").getAsJsonObject().get("userId").getAsString();
        UserInfo2 user = new UserInfo2();
        user.setUserId(device);
        user.setIsBind(1);
        user.setWechatId(wechatId);
        CacheManager.INSTANCE.put(UserInfo2.class, user);
        cashBefore = BenefitHandlers.CASH.get(device);
        // 100000 thousandths is the 100 yuan that the balance text must show as "100".
        BenefitHandlers.CASH.put(device, 100000);
        MoneyPackageView box = new MoneyPackageView(activity);
        activity.setContentView(box);
        box.findViewById(R.id.tv_take_cash).performClick();
        assertTrue(TestBackend.waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TakeCashDialog)));
        TakeCashDialog dialog = (TakeCashDialog) activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TakeCashDialog).findFirst().get();
        TextView balance = dialog.getDialog().findViewById(R.id.tv_cash_num);
        assertTrue(TestBackend.waitFor(() -> "100".equals(balance.getText().toString())));
        // the user picks the last level, 50 yuan (the first open one is chosen for them)
        RecyclerView levels = dialog.getDialog().findViewById(R.id.take_cash_recyclerview);
        // Waits for all four level rows to be bound before tapping the last one, at index 3.
        assertTrue(TestBackend.waitFor(() -> levels.getChildCount() == 4));
        levels.getChildAt(3).performClick();
        return dialog;
    }

    /** The withdrawal took the picked level's amount. */
    private static void assertWithdrawn() {
        // 100000 minus the 50-yuan level (50000 thousandths) leaves 50000.
        assertEquals(50000, (int) BenefitHandlers.CASH.get(device));
    }

    /** The device's balance goes back to what it was. */
    @After
    public void tearDown() {
        // device is static, so this restores the account from the most recent open.
        if (cashBefore == null) {
            BenefitHandlers.CASH.remove(device);
        } else {
            BenefitHandlers.CASH.put(device, cashBefore);
        }
    }

    private static boolean successShown(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TakeCashSuccessDlg);
    }

    /** WeChat in the package manager, as the SDK looks for it (the app asks it not to check the signature). */
    public static void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering the package with the shadow package manager is what the SDK's installed
        // check then finds.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** WeChat's part: grants the request it was started with, answering as WeChat does, at the app's WXEntryActivity. */
    public static void answerAuth(Intent request, String code) {
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        // The state is read back from the request's extras so the answer matches the request the
        // app sent.
        resp.state = new SendAuth.Req(request.getExtras()).state;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        answer.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        answer.bundle = new Bundle();
        // Serializes the response into the bundle that the SDK delivers to the app.
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The wrapper reports WeChat's package name, so the message is sent as if it came from
        // WeChat.
        ContextWrapper wechat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // send must report success. The activity start it causes is then read from the
        // application's shadow.
        assertTrue(MMessageActV2.send(wechat, answer));
        Intent entry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), entry.getComponent().getClassName());
        // Runs WXEntryActivity with the delivered intent. It must finish once it has handled the
        // answer.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, entry).setup().get().isFinishing());
    }

    @Test
    public void withdrawsAPickedLevelWithinTheBalance() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TakeCashDialog dialog = open(activity, "wx_guest");
        TextView submit = dialog.getDialog().findViewById(R.id.tv_btn);
        // A bound user who already has a WeChat id sees the plain withdraw label.
        assertEquals("立即提现", submit.getText().toString());

        // withdrawn, the success dialog shows
        submit.performClick();
        assertTrue(TestBackend.waitFor(() -> successShown(activity)));
        assertWithdrawn();
    }

    @Test
    public void anAccountWithoutWechatBindsItByTheAuthCodeThenWithdraws() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TakeCashDialog dialog = open(activity, null);
        TextView submit = dialog.getDialog().findViewById(R.id.tv_btn);

        // the WeChat SDK finds no WeChat app here
        submit.performClick();
        // Without the WeChat package the tap ends in this toast, and no request is started.
        assertTrue(TestBackend.waitFor(() -> "请先安装微信".equals(TestBackend.lastToast())));

        // with WeChat installed the tap sends WeChat the auth request, and WeChat answers at the app's entry activity
        installWechat();
        // Waits a fixed 500 ms, because the condition never holds.
        TestBackend.waitFor(() -> false, 500);
        submit.performClick();
        // The second tap's started activity is the auth request to WeChat, which is answered with
        // the code "auth1".
        answerAuth(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), "auth1");
        assertTrue(TestBackend.waitFor(() -> successShown(activity)));
        assertWithdrawn();
        // The backend derives the stored WeChat id from the code, so "auth1" becomes "wx_auth1" in
        // the cached user.
        assertTrue(TestBackend.waitFor(() -> "wx_auth1".equals(CacheManager.INSTANCE.get(UserInfo2.class).getWechatId())));
    }
}
