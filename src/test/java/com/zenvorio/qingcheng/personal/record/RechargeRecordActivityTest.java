package com.zenvorio.qingcheng.personal.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.personal.record.vip.VipRecordFragment;
import com.zenvorio.qingcheng.personal.record.yuedian.YueDianRecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.PayHandlers;

@RunWith(RobolectricTestRunner.class)
public class RechargeRecordActivityTest {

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
        PayHandlers.markPaid(TestBackend.call("/api/gozili/app/user/recharge/coin?productId=2").getAsJsonObject().get("orderId").getAsString());
        PayHandlers.markPaid(TestBackend.call("/api/gozili/app/user/recharge/vip?productId=11").getAsJsonObject().get("orderId").getAsString());

        RechargeRecordActivity activity = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        assertTrue(TestBackend.waitFor(() -> find(activity, YueDianRecordFragment.class) != null
                && !find(activity, YueDianRecordFragment.class).presenter.getItems().isEmpty()));
        assertEquals(3300, find(activity, YueDianRecordFragment.class).presenter.getItems().get(0).amount);

        activity.viewPager.setCurrentItem(1);
        assertTrue(TestBackend.waitFor(() -> find(activity, VipRecordFragment.class) != null
                && !find(activity, VipRecordFragment.class).presenter.getItems().isEmpty()));
        assertEquals("周卡会员", find(activity, VipRecordFragment.class).presenter.getItems().get(0).subTypeDesc);
    }
}
