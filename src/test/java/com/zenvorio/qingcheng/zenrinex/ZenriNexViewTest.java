package com.zenvorio.qingcheng.zenrinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.theater.TheaterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.UserInfo2;
import app.lib.cache.CacheManager;

/** Job 16: the theater's floating cash box offers the cash reward of its task in TakeCashRewardDialog. */
@RunWith(RobolectricTestRunner.class)
public class ZenriNexViewTest {

    @Test
    public void theBoxOffersTheCashRewardOfItsTask() throws Exception {
        TestBackend.start();
        UserInfo2 user = new UserInfo2();
        user.setUserId("box-guest");
        CacheManager.INSTANCE.put(UserInfo2.class, user);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ZenriNexView box = new ZenriNexView(activity);
        box.setPageCode(TheaterFragment.class.hashCode());
        activity.setContentView(box);
        TextView level = box.findViewById(R.id.tv_btn);
        assertTrue(TestBackend.waitFor(() -> level.getText().length() > 0));

        // what the box's reward ad answer runs (the ad itself waits on the excluded SDKController)
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        box.showAd();
        assertTrue(TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TakeCashRewardDialog.class.getName(), opened.getComponent().getClassName());
        TakeCashRewardDialog dialog = Robolectric.buildActivity(TakeCashRewardDialog.class, opened).setup().get();
        // the lowest tiny withdraw level, 300 (thousandths of a yuan), claimed for the theater page
        assertEquals("立即提现0.3元(最多)", dialog.cashNumText.getText().toString());
        assertEquals(TheaterFragment.class.hashCode(), dialog.pageCode);
    }
}
