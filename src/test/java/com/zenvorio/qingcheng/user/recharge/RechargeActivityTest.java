/*
 * Drives RechargeActivity under Robolectric against the test backend. With go_type 1 the screen
 * loads goods through its presenter, shows its recharge pages as fragments and labels the pay
 * button with the chosen product's price. The first test pays with the selected method and checks
 * the backend order and the failure toast. The second recreates the activity, as a rotation does,
 * and counts its pages.
 */
package com.zenvorio.qingcheng.user.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.fragment.app.Fragment;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import backend.PayHandlers;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @Test
    public void coinPageListsProductsAndLeavesTheOrderUnpaid() throws Exception {
        TestBackend.start();
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registers a package under that name with the shadow package manager, so the app finds
        // the pay app installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        // ORDERS is a static map that may already hold orders from earlier tests; copying its keys
        // now lets the final loop check only the orders this test adds.
        Set<String> before = new HashSet<>(PayHandlers.ORDERS.keySet());

        Intent coins = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("go_type", 1);
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, coins).setup().get();
        assertTrue(TestBackend.waitFor(() -> activity.presenter.getGoods() != null));
        RechargePageFragment coinPage = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The coin page is recognised by its contents: three items, the first with id 1. If no
            // fragment matches, coinPage stays null and the click below throws.
            if (f instanceof RechargePageFragment && ((RechargePageFragment) f).presenter.getItems().size() == 3
                    && ((RechargePageFragment) f).presenter.getItems().get(0).getId() == 1) {
                coinPage = (RechargePageFragment) f;
            }
        }
        // the coin page lists the coin products, the first one chosen
        assertEquals("立即支付 ¥6", activity.payButton.getText().toString());

        coinPage.getView().findViewById(R.id.cb_alipay).performClick();
        activity.payButton.performClick();
        // A new order in the backend shows that the pay button reached the server before the pay
        // step answered.
        assertTrue(TestBackend.waitFor(() -> PayHandlers.ORDERS.size() > before.size()));
        // the pay SDK answers unpaid
        assertTrue(TestBackend.waitFor(() -> "支付失败".equals(TestBackend.lastToast())));
        // Only orders missing from the snapshot are checked: each must be a coin order still at
        // status 0, because the payment failed.
        for (Map.Entry<String, Map<String, Object>> e : PayHandlers.ORDERS.entrySet()) {
            if (!before.contains(e.getKey())) {
                assertEquals("coin", e.getValue().get("kind"));
                assertEquals(0, e.getValue().get("status"));
            }
        }
    }

    @Test
    public void recreatedScreenStillListsTheCoinProducts() throws Exception {
        TestBackend.start();
        Intent coins = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("go_type", 1);
        ActivityController<RechargeActivity> controller = Robolectric.buildActivity(RechargeActivity.class, coins).setup();
        assertTrue(TestBackend.waitFor(() -> controller.get().presenter.getGoods() != null));

        // a rotation: the new pages are shown; they get the goods and report the first product chosen
        RechargeActivity activity = controller.recreate().get();
        assertTrue(TestBackend.waitFor(() -> activity.presenter.getGoods() != null));
        assertEquals("立即支付 ¥6", activity.payButton.getText().toString());
        // and the saved pages are gone, not left behind them
        int pages = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RechargePageFragment) pages++;
        }
        // A count of two means the fragments restored from saved state were not kept beside the
        // newly created ones.
        assertEquals(2, pages);
    }
}
