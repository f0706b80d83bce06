package com.zenvorio.qingcheng.personal.purse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.personal.purse.record.WithDrawRecordActivity;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.UserInfo2;
import app.lib.cache.CacheManager;
import app.purse.withdraw.WithDrawRecordModel;
import app.purse.withdraw.WithDrawRecordPresenter;
import coroutine.task.flow.net.HostRewrite;
import backend.BenefitHandlers;

@RunWith(RobolectricTestRunner.class)
public class PurseActivityTest {


    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        UserInfo2 user = new UserInfo2();
        user.setUserId("guest");
        user.setIsBind(1);
        user.setWechatId("wx_test");
        CacheManager.INSTANCE.put(UserInfo2.class, user);
    }

    @Test
    public void withdrawsWithinTheBalanceAndRefusesBeyond() throws Exception {
        // the device's account, which the app's requests name
        String device = TestBackend.call("/app/user/userInfo").getAsJsonObject().get("userId").getAsString();
        BenefitHandlers.CASH.put(device, 500);
        PurseActivity activity = Robolectric.buildActivity(PurseActivity.class).setup().get();
        assertTrue(TestBackend.waitFor(() -> !activity.presenter.getOptions().isEmpty() && activity.presenter.getSelectedIndex() == 0));
        // the first level (0.3) is within the balance (0.5): the button withdraws it
        assertTrue(activity.btnWithdraw.isEnabled());
        activity.btnWithdraw.performClick();
        assertTrue(TestBackend.waitFor(() -> BenefitHandlers.CASH.get(device) == 200));
        // the page reloads: the used level is done and the balance is what is left
        assertTrue(TestBackend.waitFor(() -> activity.presenter.getOptions().get(0).status == 4));
        assertEquals(300, activity.presenter.getOptions().get(0).amount);

        // a level beyond the balance can be picked but not withdrawn
        PurseWithDrawBean.WithDrawLevel ten = activity.presenter.getOptions().get(1);
        activity.presenter.onOptionClick(activity.btnWithdraw, ten, 1);
        assertFalse(activity.btnWithdraw.isEnabled());
        assertEquals("还差9.8元可提现", activity.btnWithdraw.getText().toString());

        // the withdraw records list the withdrawal
        activity.titleRightText.performClick();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        WithDrawRecordActivity records = Robolectric.buildActivity(WithDrawRecordActivity.class, next).setup().get();
        assertTrue(TestBackend.waitFor(() -> !records.presenter.getItems().isEmpty()));
        assertEquals(300, records.presenter.getItems().get(0).getAmount());
    }

    /** A refresh while the next page is still loading starts again at page 1: the late page is not put in the emptied list. */
    @Test
    public void aRefreshWhileAPageLoadsStartsAgainAtPageOne() throws Exception {
        String device = TestBackend.call("/app/user/userInfo").getAsJsonObject().get("userId").getAsString();
        // two withdrawals: the newest (30, the first record) and 50 before it
        BenefitHandlers.CASH.put(device, 80000);
        TestBackend.call("/app/withdraw/confirm?userId=" + device + "&levelId=4");
        TestBackend.call("/app/withdraw/confirm?userId=" + device + "&levelId=3");
        WithDrawRecordPresenter presenter = new WithDrawRecordPresenter();
        presenter.model = new WithDrawRecordModel();
        presenter.model.attach(presenter);
        presenter.model.pageSize = 1;
        presenter.loadData();
        assertTrue(TestBackend.waitFor(() -> presenter.getItems().size() == 1 && !presenter.model.loading));
        // the list asks for page 2, and the user refreshes before it comes
        presenter.reload();
        presenter.loadData();
        assertTrue(TestBackend.waitFor(() -> presenter.getItems().size() == 1 && !presenter.model.loading));
        // page 1 is the one shown, and page 2 is the next one asked for
        assertEquals(30000, presenter.getItems().get(0).getAmount());
        assertEquals(2, presenter.model.page);
    }

    /** A refresh of the records screen while it shows records lists them again. */
    @Test
    public void aRefreshOfTheShownRecordsListsThemAgain() throws Exception {
        String device = TestBackend.call("/app/user/userInfo").getAsJsonObject().get("userId").getAsString();
        BenefitHandlers.CASH.put(device, 50000);
        TestBackend.call("/app/withdraw/confirm?userId=" + device + "&levelId=4");
        int served = TestBackend.call("/app/withdraw/getOrderList?userId=" + device).getAsJsonArray().size();
        WithDrawRecordActivity records = Robolectric.buildActivity(WithDrawRecordActivity.class).setup().get();
        assertTrue(TestBackend.waitFor(() -> records.presenter.getItems().size() == served && records.recyclerView.getChildCount() > 0));
        records.presenter.loadData();
        // the list is laid out again with the records the refresh brought
        assertTrue(TestBackend.waitFor(() -> records.presenter.getItems().size() == served && !records.presenter.model.loading
                && !records.recyclerView.hasPendingAdapterUpdates() && records.recyclerView.getChildCount() > 0));
        assertEquals(50000, records.presenter.getItems().get(0).getAmount());
    }

    /** The records fail to load (the server cannot be reached): the screen shows the error page with its refresh, not "no records". */
    @Test
    public void aFailedLoadOfTheRecordsShowsTheErrorPage() throws Exception {
        String server = System.getProperty(HostRewrite.PROPERTY);
        System.setProperty(HostRewrite.PROPERTY, "http://127.0.0.1:1");
        try {
            WithDrawRecordActivity records = Robolectric.buildActivity(WithDrawRecordActivity.class).setup().get();
            assertTrue(TestBackend.waitFor(() -> !records.presenter.model.loading));
            assertEquals(android.view.View.VISIBLE, records.defaultPageView.getVisibility());
            assertEquals(DefaultPageView.PAGE_STATUS_STATUS_DEFAULT, records.defaultPageView.pageStatus);
        } finally {
            System.setProperty(HostRewrite.PROPERTY, server);
        }
    }
}
