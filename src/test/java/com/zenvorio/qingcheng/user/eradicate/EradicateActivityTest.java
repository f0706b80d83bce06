package com.zenvorio.qingcheng.user.eradicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.dialog.TwoBtnConfirmDialog;
import com.zenvorio.qingcheng.user.eradicate.giveup.GiveUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.UserInfo2;
import app.lib.cache.CacheManager;
import backend.UserHandlers;

@RunWith(RobolectricTestRunner.class)
public class EradicateActivityTest {

    /**
     * Returns null until the confirm dialog has been added, so it can serve as a waitFor
     * condition.
     */
    private static TwoBtnConfirmDialog dialogOf(EradicateActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TwoBtnConfirmDialog) {
                return (TwoBtnConfirmDialog) f;
            }
        }
        return null;
    }

    @Test
    public void requestsDeletionThenGivesItUp() throws Exception {
        TestBackend.start();
        // the account signs in by phone (the backend's own calls), as the app's login does
        TestBackend.call("/app/user/pcode/send?phone=13800000010");
        // SMS_OUTBOX holds the code the backend issued for each phone, so the test signs in
        // without a real SMS. No other test here uses this phone, so the code read is this test's
        // own.
        TestBackend.call("/app/user/login/loginByPhone?phone=13800000010&pcode=" + UserHandlers.SMS_OUTBOX.get("13800000010"));
        String userId = TestBackend.call("/app/user/personInfo").getAsJsonObject().get("userId").getAsString();
        UserInfo2 user = new UserInfo2();
        user.setUserId(userId);
        // Cached as bound, as the signed-in account whose deletion is requested.
        user.setIsBind(1);
        CacheManager.INSTANCE.put(UserInfo2.class, user);

        EradicateActivity eradicate = Robolectric.buildActivity(EradicateActivity.class).setup().get();
        // The button stays disabled until cb_check is ticked.
        assertFalse(eradicate.findViewById(R.id.eradicate_btn).isEnabled());
        ((CheckBox) eradicate.findViewById(R.id.cb_check)).setChecked(true);
        eradicate.findViewById(R.id.eradicate_btn).performClick();
        assertTrue(TestBackend.waitFor(() -> dialogOf(eradicate) != null));
        dialogOf(eradicate).getView().findViewById(R.id.tv_confirm).performClick();

        // the request is filed: the app now holds the new guest account and the old one waits
        assertTrue(TestBackend.waitFor(eradicate::isFinishing));
        assertNotEquals(userId, CacheManager.INSTANCE.get(UserInfo2.class).getUserId());
        assertFalse(CacheManager.INSTANCE.get(UserInfo2.class).isBound());
        // While the request is filed, the backend reports status 2 for the old account.
        assertEquals(2, TestBackend.call("/app/user/abandon?abandonUserId=" + userId).getAsJsonObject().get("status").getAsInt());

        GiveUpActivity giveUp = Robolectric.buildActivity(GiveUpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GiveUpActivity.class).putExtra("userId", userId)).setup().get();
        assertTrue(TestBackend.waitFor(() -> giveUp.phoneText.getText().length() > 0));
        assertTrue(giveUp.tipText.getText().toString().contains("注销申请"));
        giveUp.findViewById(R.id.give_up_btn).performClick();

        // giving up cancels the request: the account is active again
        assertTrue(TestBackend.waitFor(giveUp::isFinishing));
        // A JSON null here means the backend holds no abandon request for the account.
        assertTrue(TestBackend.call("/app/user/abandon?abandonUserId=" + userId).isJsonNull());
    }
}
