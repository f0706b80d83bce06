/*
 * Drives the recharge records screens against the local test backend. Each test first marks coin
 * or VIP purchases as paid through PayHandlers. It then either opens RechargeRecordActivity and
 * finds its pager fragments with find, or wires a presenter and its model by hand. The paging
 * tests call loadData, then reload and loadData again, and expect page 1 alone to be shown with
 * page 2 next. The refresh tests reload a list that is already shown and expect the same item
 * count once the RecyclerView has laid it out.
 */
package com.zenvorio.qingcheng.personal.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.personal.account.AccountActivity;

import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.personal.record.vip.VipRecordFragment;
import com.zenvorio.qingcheng.personal.record.yuedian.YueDianRecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.UserInfo2;
import app.personal.record.vip.RechargeVipModel;
import app.personal.record.vip.RechargeVipPresenter;
import app.personal.record.yuedian.RechargeYueDianModel;
import app.personal.record.yuedian.RechargeYueDianPresenter;
import app.lib.cache.CacheManager;
import backend.PayHandlers;

@RunWith(RobolectricTestRunner.class)
public class RechargeRecordActivityTest {

    /**
     * Scans only the activity's own fragment manager and returns the first fragment of the given
     * type, or null while the pager has not added it yet; the waits below treat that null as not
     * ready.
     */
    private static <T extends Fragment> T find(RechargeRecordActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void listsCoinBillAndVipRecords() throws Exception {
        TestBackend.start();
        // One coin purchase and one VIP purchase, each marked paid, so both record tabs have an
        // entry to list.
        PayHandlers.markPaid(TestBackend.call("/api/gozili/app/user/recharge/coin?productId=2").getAsJsonObject().get("orderId").getAsString());
        PayHandlers.markPaid(TestBackend.call("/api/gozili/app/user/recharge/vip?productId=11").getAsJsonObject().get("orderId").getAsString());

        // the account page shows the coin balance and opens the records
        UserInfo2 user = new UserInfo2();
        // The cached user's amount is what the account page shows as its coin balance.
        user.setAmount(3300);
        CacheManager.INSTANCE.put(UserInfo2.class, user);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("3300", ((TextView) account.findViewById(R.id.account_money)).getText().toString());
        // The click only starts an intent; the records activity is built from that intent on the
        // next line.
        account.findViewById(R.id.account_list_recharge_root).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        RechargeRecordActivity activity = Robolectric.buildActivity(RechargeRecordActivity.class, next).setup().get();
        assertTrue(TestBackend.waitFor(() -> find(activity, YueDianRecordFragment.class) != null
                && !find(activity, YueDianRecordFragment.class).presenter.getItems().isEmpty()));
        // The newest coin record is the productId=2 purchase, whose amount is expected to be 3300.
        assertEquals(3300, find(activity, YueDianRecordFragment.class).presenter.getItems().get(0).amount);

        // Page 1 holds the VIP fragment, which may not exist until the pager moves to it, so the
        // wait also checks find for null.
        activity.viewPager.setCurrentItem(1);
        assertTrue(TestBackend.waitFor(() -> find(activity, VipRecordFragment.class) != null
                && !find(activity, VipRecordFragment.class).presenter.getItems().isEmpty()));
        // The single VIP record comes from the productId=11 purchase and carries that product's
        // subtype description.
        assertEquals("周卡会员", find(activity, VipRecordFragment.class).presenter.getItems().get(0).subTypeDesc);
    }

    /** A refresh while the next page of VIP records is still loading starts again at page 1: the late page is not put in the emptied list. */
    @Test
    public void aVipRecordsRefreshWhileAPageLoadsStartsAgainAtPageOne() throws Exception {
        TestBackend.start();
        // 21 VIP purchases: a full first page of 20 and a second page
        for (int i = 0; i < 21; i++) {
            PayHandlers.markPaid(TestBackend.call("/api/gozili/app/user/recharge/vip?productId=11").getAsJsonObject().get("orderId").getAsString());
        }
        // The presenter and model are built without a fragment; attach links the model back so its
        // replies reach the presenter's items.
        RechargeVipPresenter presenter = new RechargeVipPresenter();
        presenter.model = new RechargeVipModel();
        presenter.model.attach(presenter);
        // Loads page 1: with 21 records and pages of 20, it holds exactly 20.
        presenter.loadData();
        assertTrue(TestBackend.waitFor(() -> presenter.getItems().size() == 20 && !presenter.model.loading));
        // the list asks for page 2, and the user refreshes before it comes
        presenter.reload();
        // The refresh that starts again at page 1 while the page-2 request is still running.
        presenter.loadData();
        assertTrue(TestBackend.waitFor(() -> !presenter.getItems().isEmpty() && !presenter.model.loading));
        // page 1 is the one shown, and page 2 is the next one asked for
        assertEquals(20, presenter.getItems().size());
        // The page counter moved past 1 once, after the refreshed page-1 reply.
        assertEquals(2, presenter.model.page);
    }

    /** A refresh of the VIP records while they are shown lists them again. */
    @Test
    public void aRefreshOfTheShownVipRecordsListsThemAgain() throws Exception {
        TestBackend.start();
        PayHandlers.markPaid(TestBackend.call("/api/gozili/app/user/recharge/vip?productId=11").getAsJsonObject().get("orderId").getAsString());
        RechargeRecordActivity activity = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        activity.viewPager.setCurrentItem(1);
        assertTrue(TestBackend.waitFor(() -> find(activity, VipRecordFragment.class) != null
                && !find(activity, VipRecordFragment.class).presenter.getItems().isEmpty()
                && find(activity, VipRecordFragment.class).recyclerView.getChildCount() > 0));
        VipRecordFragment records = find(activity, VipRecordFragment.class);
        // The count before the refresh, so a refresh that appends instead of replacing shows up as
        // a larger list.
        int served = records.presenter.getItems().size();
        records.presenter.loadData();
        // the list is laid out again with the records the refresh brought
        assertTrue(TestBackend.waitFor(() -> records.presenter.getItems().size() == served && !records.presenter.model.loading
                && !records.recyclerView.hasPendingAdapterUpdates() && records.recyclerView.getChildCount() > 0));
        assertEquals("周卡会员", records.presenter.getItems().get(0).subTypeDesc);
    }

    /** The same for the coin bill: a refresh while its next page loads starts again at page 1. */
    @Test
    public void aCoinBillRefreshWhileAPageLoadsStartsAgainAtPageOne() throws Exception {
        TestBackend.start();
        for (int i = 0; i < 21; i++) {
            // The productId=1 coin purchase, repeated 21 times to fill one full page and start a
            // second.
            PayHandlers.markPaid(TestBackend.call("/api/gozili/app/user/recharge/coin?productId=1").getAsJsonObject().get("orderId").getAsString());
        }
        RechargeYueDianPresenter presenter = new RechargeYueDianPresenter();
        presenter.model = new RechargeYueDianModel();
        presenter.model.attach(presenter);
        presenter.loadData();
        assertTrue(TestBackend.waitFor(() -> presenter.getItems().size() == 20 && !presenter.model.loading));
        presenter.reload();
        presenter.loadData();
        assertTrue(TestBackend.waitFor(() -> !presenter.getItems().isEmpty() && !presenter.model.loading));
        // 20, not 21: the second page did not reach the list emptied by the refresh.
        assertEquals(20, presenter.getItems().size());
        assertEquals(2, presenter.model.page);
    }

    /** A refresh of the coin bill while it is shown lists it again. */
    @Test
    public void aRefreshOfTheShownCoinBillListsItAgain() throws Exception {
        TestBackend.start();
        // A single paid coin purchase; the coin tab is the pager's first page, so no
        // setCurrentItem is needed.
        PayHandlers.markPaid(TestBackend.call("/api/gozili/app/user/recharge/coin?productId=1").getAsJsonObject().get("orderId").getAsString());
        RechargeRecordActivity activity = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        assertTrue(TestBackend.waitFor(() -> find(activity, YueDianRecordFragment.class) != null
                && !find(activity, YueDianRecordFragment.class).presenter.getItems().isEmpty()
                && find(activity, YueDianRecordFragment.class).recyclerView.getChildCount() > 0));
        YueDianRecordFragment bill = find(activity, YueDianRecordFragment.class);
        int served = bill.presenter.getItems().size();
        bill.presenter.loadData();
        assertTrue(TestBackend.waitFor(() -> bill.presenter.getItems().size() == served && !bill.presenter.model.loading
                && !bill.recyclerView.hasPendingAdapterUpdates() && bill.recyclerView.getChildCount() > 0));
        // The record from the productId=1 purchase is expected to carry an amount of 600.
        assertEquals(600, bill.presenter.getItems().get(0).amount);
    }
}
