package com.zenvorio.qingcheng.user.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.data.UserInfo2;
import app.lib.cache.CacheManager;
import backend.PayHandlers;

@RunWith(RobolectricTestRunner.class)
public class RechargeVIPActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
    }

    /**
     * Caches a bound user with the given vipEndTime, then opens a fresh screen that reads it.
     */
    private static RechargeVIPActivity openWithVipEnd(String vipEndTime) {
        UserInfo2 user = new UserInfo2();
        user.setUserId("guest");
        user.setIsBind(1);
        user.setVipEndTime(vipEndTime);
        CacheManager.INSTANCE.put(UserInfo2.class, user);
        return Robolectric.buildActivity(RechargeVIPActivity.class).setup().get();
    }

    @Test
    public void vipStateFollowsTheEndTime() {
        // The same pattern the end time is stored in.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 86400000 ms is one day ahead, so the VIP is still valid.
        RechargeVIPActivity vip = openWithVipEnd(format.format(new java.util.Date(System.currentTimeMillis() + 86400000L)));
        assertTrue(vip.vipStateText.getText().toString().startsWith("会员有效期至"));
        // One second in the past already counts as lapsed.
        RechargeVIPActivity lapsed = openWithVipEnd(format.format(new java.util.Date(System.currentTimeMillis() - 1000L)));
        assertEquals("暂未开通", lapsed.vipStateText.getText().toString());
        // An empty end time shows the same text as a lapsed one.
        RechargeVIPActivity none = openWithVipEnd("");
        assertEquals("暂未开通", none.vipStateText.getText().toString());
    }

    @Test
    public void listsProductsAndLeavesTheOrderUnpaid() throws Exception {
        // ORDERS is shared, so the new order is the one whose key is not in this snapshot.
        Set<String> before = new HashSet<>(PayHandlers.ORDERS.keySet());
        RechargeVIPActivity activity = Robolectric.buildActivity(RechargeVIPActivity.class).setup().get();
        assertTrue(TestBackend.waitFor(() -> !activity.presenter.getItems().isEmpty()));
        // the VIP page lists the contract and VIP products
        assertEquals(3, activity.presenter.getItems().size());
        // Waits for the page's own first selection, so the test's selectItem comes after it.
        assertTrue(TestBackend.waitFor(() -> activity.presenter.getSelectedItem() != null));

        // the week card, paid in the Alipay app through its SDK
        activity.presenter.selectItem(1);
        activity.findViewById(R.id.cb_alipay).performClick();
        activity.findViewById(R.id.tv_btn).performClick();

        assertTrue(TestBackend.waitFor(() -> PayHandlers.ORDERS.size() > before.size()));
        Map<String, Object> order = null;
        for (Map.Entry<String, Map<String, Object>> e : PayHandlers.ORDERS.entrySet()) {
            if (!before.contains(e.getKey())) {
                order = e.getValue();
            }
        }
        // The backend records payType "3" for this Alipay order.
        assertEquals("3", order.get("payType"));
        assertEquals("vip", order.get("kind"));
        // Alipay answers unpaid: the order stays unpaid and the user gets no VIP
        // the pay SDK answers unpaid
        assertTrue(TestBackend.waitFor(() -> "支付失败".equals(TestBackend.lastToast())));
        // order is the live map held in ORDERS, so it shows the status after the SDK has answered.
        assertEquals(0, order.get("status"));
        assertFalse(CacheManager.INSTANCE.get(UserInfo2.class).isVip());
    }
}
