package com.zenvorio.qingcheng.zenrinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.dialog.LoadingDialog;
import com.zenvorio.qingcheng.main.VerifyDialog;
import com.zenvorio.qingcheng.theater.TheaterFragment;
import com.zenvorio.qingcheng.widget.VerifyImageView;
import com.zenvorio.qingcheng.widget.VerifyLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.UserInfo2;
import app.lib.cache.CacheManager;
import coroutine.task.flow.net.HostRewrite;
import backend.BenefitHandlers;

/** The theater's floating cash box offers the cash reward of its task in TakeCashRewardDialog after its reward ad. */
@RunWith(RobolectricTestRunner.class)
public class ZenriNexViewTest {

    @Test
    public void theBoxOffersTheCashRewardOfItsTask() throws Exception {
        TestBackend.start();
        UserInfo2 user = new UserInfo2();
        user.setUserId("box-guest");
        TakeCashRewardDialog dialog = tapBox(user, TheaterFragment.class.hashCode());
        // the lowest tiny withdraw level, 300 (thousandths of a yuan), claimed for the theater page
        assertEquals("立即提现0.3元(最多)", dialog.cashNumText.getText().toString());
        assertEquals(TheaterFragment.class.hashCode(), dialog.pageCode);

        // taking it plays the reward video (CSJ stand-in); watched to its end, the reward goes on to the slide check
        dialog.rootView.findViewById(R.id.text_unlock_confirm).performClick();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        assertTrue(TestBackend.waitFor(() -> ZenriNexFragmentTest.closeOf(content) != null));
        ZenriNexFragmentTest.closeOf(content).performClick();
        assertTrue(TestBackend.waitFor(() -> dialog.getSupportFragmentManager().findFragmentByTag(VerifyDialog.class.getName()) != null));
    }

    /** A signed-in user's box, before the tiny withdraw is due, offers the red packet: after its ad it pays the gift amount. */
    @Test
    public void aSignedInUsersBoxPaysTheRedPacket() throws Exception {
        TestBackend.start();
        UserInfo2 user = new UserInfo2();
        user.setUserId("box-member");
        user.setIsBind(1);
        TakeCashRewardDialog dialog = tapBox(user, 0);
        assertEquals("可获得10元(最多)红包奖励", dialog.cashNumText.getText().toString());

        String device = TestBackend.call("/app/user/userInfo").getAsJsonObject().get("userId").getAsString();
        int before = BenefitHandlers.CASH.getOrDefault(device, 0);
        dialog.rootView.findViewById(R.id.text_unlock_confirm).performClick();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        assertTrue(TestBackend.waitFor(() -> ZenriNexFragmentTest.closeOf(content) != null));
        ZenriNexFragmentTest.closeOf(content).performClick();
        assertTrue(TestBackend.waitFor(dialog::isFinishing));
        assertEquals("领取成功", TestBackend.lastToast());
        assertEquals(before + 10000, (int) BenefitHandlers.CASH.get(device));
    }

    /** The withdraw check after the box's ad loaded fails (the network dropped): the loading dialog the tap opened closes. */
    @Test
    public void aFailedWithdrawCheckClosesTheLoadingDialog() throws Exception {
        TestBackend.start();
        UserInfo2 user = new UserInfo2();
        user.setUserId("box-guest");
        CacheManager.INSTANCE.put(UserInfo2.class, user);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ZenriNexView box = new ZenriNexView(activity);
        activity.setContentView(box);
        TextView level = box.findViewById(R.id.tv_btn);
        assertTrue(TestBackend.waitFor(() -> level.getText().length() > 0));
        box.loadingDialog = new LoadingDialog();
        box.loadingDialog.showDialog(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        String server = System.getProperty(HostRewrite.PROPERTY);
        System.setProperty(HostRewrite.PROPERTY, "http://127.0.0.1:1");
        try {
            box.showAd();
            assertTrue(TestBackend.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(LoadingDialog.class.getName()) == null));
            assertNull(box.loadingDialog);
        } finally {
            System.setProperty(HostRewrite.PROPERTY, server);
        }
    }

    /** A tap on the dialog's own text leaves it open; only a tap outside it closes it. */
    @Test
    public void aTapInsideTheDialogKeepsItOpen() throws Exception {
        TestBackend.start();
        UserInfo2 user = new UserInfo2();
        user.setUserId("box-guest");
        TakeCashRewardDialog dialog = tapBox(user, 0);
        int[] at = new int[2];
        dialog.cashNumText.getLocationInWindow(at);
        tap(dialog.getWindow().getDecorView(), at[0] + 1, at[1] + 1);
        assertFalse(dialog.isFinishing());
        tap(dialog.getWindow().getDecorView(), 1, dialog.getWindow().getDecorView().getHeight() - 2);
        assertTrue(dialog.isFinishing());
    }

    /** The slide check, shown after it was hidden, places its puzzle once laid out instead of crashing. */
    @Test
    public void aSlideCheckShownAfterHidingPlacesItsPuzzle() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VerifyLayout check = new VerifyLayout(activity);
        check.setVisibility(View.GONE);
        activity.setContentView(check);
        shadowOf(Looper.getMainLooper()).idle();
        check.setVisibility(View.VISIBLE);
        assertTrue(TestBackend.waitFor(() -> ((VerifyImageView) check.getChildAt(0)).pathRect.left > 0));
    }

    private static void tap(View window, float x, float y) {
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The user's cash box on the page (pageCode 0: none), tapped once its level is loaded: a tap preloads its
     * reward ad (site 202) and then offers the reward in the dialog it opens.
     */
    private static TakeCashRewardDialog tapBox(UserInfo2 user, int pageCode) throws InterruptedException {
        CacheManager.INSTANCE.put(UserInfo2.class, user);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ZenriNexView box = new ZenriNexView(activity);
        box.setPageCode(pageCode);
        activity.setContentView(box);
        TextView level = box.findViewById(R.id.tv_btn);
        assertTrue(TestBackend.waitFor(() -> level.getText().length() > 0));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        box.performClick();
        assertTrue(TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TakeCashRewardDialog.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(TakeCashRewardDialog.class, opened).setup().get();
    }
}
