package com.zenvorio.qingcheng.personal.purse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.personal.purse.record.WithDrawRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.UserInfo2;
import app.lib.cache.CacheManager;
import backend.BenefitHandlers;

/**
 * Each test starts the in-process backend and caches a user before the page is built.
 */
@RunWith(RobolectricTestRunner.class)
public class PurseActivityTest {


    @Before
    public void setUp() throws Exception {
        // The backend runs first, so the page's first requests find it up.
        TestBackend.start();
        UserInfo2 user = new UserInfo2();
        user.setUserId("guest");
        user.setIsBind(1);
        user.setWechatId("wx_test");
        // The user goes into the cache before the activity is built, so the page reads this bound
        // user with a WeChat id when it is created.
        CacheManager.INSTANCE.put(UserInfo2.class, user);
    }

    @Test
    public void withdrawsWithinTheBalanceAndRefusesBeyond() throws Exception {
        // the device's account, which the app's requests name
        String device = TestBackend.call("/app/user/userInfo").getAsJsonObject().get("userId").getAsString();
        // Cash is kept in hundredths: 500 is 0.5, enough for the first level of 300 (0.3).
        BenefitHandlers.CASH.put(device, 500);
        PurseActivity activity = Robolectric.buildActivity(PurseActivity.class).setup().get();
        // Options load asynchronously, so the button is only checked once they are there and the
        // first one is selected.
        assertTrue(TestBackend.waitFor(() -> !activity.presenter.getOptions().isEmpty() && activity.presenter.getSelectedIndex() == 0));
        // the first level (0.3) is within the balance (0.5): the button withdraws it
        assertTrue(activity.btnWithdraw.isEnabled());
        activity.btnWithdraw.performClick();
        // 500 less the 300 withdrawn leaves 200.
        assertTrue(TestBackend.waitFor(() -> BenefitHandlers.CASH.get(device) == 200));
        // the page reloads: the used level is done and the balance is what is left
        assertTrue(TestBackend.waitFor(() -> activity.presenter.getOptions().get(0).status == 4));
        // The used level keeps its amount; only its status changes.
        assertEquals(300, activity.presenter.getOptions().get(0).amount);

        // a level beyond the balance can be picked but not withdrawn
        PurseWithDrawBean.WithDrawLevel ten = activity.presenter.getOptions().get(1);
        activity.presenter.onOptionClick(activity.btnWithdraw, ten, 1);
        assertFalse(activity.btnWithdraw.isEnabled());
        // Ten less the 0.2 left after withdrawing gives the 9.8 still short.
        assertEquals("还差9.8元可提现", activity.btnWithdraw.getText().toString());

        // the withdraw records list the withdrawal
        activity.titleRightText.performClick();
        // The records page is built from the very intent the title button started, so it gets
        // whatever extras the purse page passes.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        WithDrawRecordActivity records = Robolectric.buildActivity(WithDrawRecordActivity.class, next).setup().get();
        assertTrue(TestBackend.waitFor(() -> !records.presenter.getItems().isEmpty()));
        assertEquals(300, records.presenter.getItems().get(0).getAmount());
    }
}
