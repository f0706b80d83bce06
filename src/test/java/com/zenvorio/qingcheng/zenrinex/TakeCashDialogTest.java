package com.zenvorio.qingcheng.zenrinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.widget.MoneyPackageView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.UserInfo2;
import app.lib.cache.CacheManager;
import app.page.event.CodeEvent;
import backend.BenefitHandlers;

/** Job 16: the money box's take-cash button opens TakeCashDialog, which withdraws a level within the balance; an account without WeChat binds it first. */
@RunWith(RobolectricTestRunner.class)
public class TakeCashDialogTest {

    private Integer cashBefore;
    /** The device's account, which the app's requests name. */
    private static String device;

    /** Opens the dialog from the money box for a bound user holding 100 yuan (the device's account). */
    private TakeCashDialog open(AppCompatActivity activity, String wechatId) throws Exception {
        TestBackend.start();
        device = TestBackend.call("/app/user/userInfo").getAsJsonObject().get("userId").getAsString();
        UserInfo2 user = new UserInfo2();
        user.setUserId(device);
        user.setIsBind(1);
        user.setWechatId(wechatId);
        CacheManager.INSTANCE.put(UserInfo2.class, user);
        cashBefore = BenefitHandlers.CASH.get(device);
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
        assertTrue(TestBackend.waitFor(() -> levels.getChildCount() == 4));
        levels.getChildAt(3).performClick();
        return dialog;
    }

    /** The withdrawal took the picked level's amount. */
    private static void assertWithdrawn() {
        assertEquals(50000, (int) BenefitHandlers.CASH.get(device));
    }

    /** The device's balance goes back to what it was. */
    @After
    public void tearDown() {
        if (cashBefore == null) {
            BenefitHandlers.CASH.remove(device);
        } else {
            BenefitHandlers.CASH.put(device, cashBefore);
        }
    }

    private static boolean successShown(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TakeCashSuccessDlg);
    }

    @Test
    public void withdrawsAPickedLevelWithinTheBalance() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TakeCashDialog dialog = open(activity, "wx_guest");
        TextView submit = dialog.getDialog().findViewById(R.id.tv_btn);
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
        assertTrue(TestBackend.waitFor(() -> "请先安装微信".equals(TestBackend.lastToast())));

        // WeChat's auth answer comes back as a CodeEvent: the code binds the account, then the withdraw goes on
        EventBus.getDefault().post(new CodeEvent("auth1"));
        assertTrue(TestBackend.waitFor(() -> successShown(activity)));
        assertWithdrawn();
        assertTrue(TestBackend.waitFor(() -> "wx_auth1".equals(CacheManager.INSTANCE.get(UserInfo2.class).getWechatId())));
    }
}
