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

    @Test
    public void listsProductsAndLeavesTheOrderUnpaid() throws Exception {
        Set<String> before = new HashSet<>(PayHandlers.ORDERS.keySet());
        RechargeVIPActivity activity = Robolectric.buildActivity(RechargeVIPActivity.class).setup().get();
        assertTrue(TestBackend.waitFor(() -> !activity.presenter.getItems().isEmpty()));
        // the VIP page lists the contract and VIP products
        assertEquals(3, activity.presenter.getItems().size());
        assertTrue(TestBackend.waitFor(() -> activity.presenter.getSelectedItem() != null));

        activity.findViewById(R.id.cb_alipay).performClick();
        activity.findViewById(R.id.tv_btn).performClick();

        assertTrue(TestBackend.waitFor(() -> PayHandlers.ORDERS.size() > before.size()));
        Map<String, Object> order = null;
        for (Map.Entry<String, Map<String, Object>> e : PayHandlers.ORDERS.entrySet()) {
            if (!before.contains(e.getKey())) {
                order = e.getValue();
            }
        }
        assertEquals("3", order.get("payType"));
        // Alipay answers unpaid: the order stays unpaid and the user gets no VIP
        TestBackend.waitFor(() -> false, 1000);
        assertEquals(0, order.get("status"));
        assertFalse(CacheManager.INSTANCE.get(UserInfo2.class).isVip());
    }
}
