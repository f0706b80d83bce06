/*
 * Makes the new-user gift appear on two screens. The first is MainActivity after an IndexEvent,
 * followed for an unbound user through login's result to NewUserResultDlg and the backend's cash
 * credit. The second is the player page opened with openDrama, where a bound user's tap simply
 * closes it. Before each test the stored "key_memory_newer_pop" entry and
 * GlobalState.isDebugOverride are cleared, and a new user id is cached; tearDown puts the flag
 * back.
 */
package com.zenvorio.qingcheng.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.video.VideoFragmentTest;
import com.zenvorio.qingcheng.user.login.phone.PhoneLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.config.bean.AppConfData;
import app.core.GlobalState;
import app.data.UserInfo2;
import app.lib.cache.CacheManager;
import app.main.common.storage.LocalStorage;
import app.page.event.IndexEvent;
import backend.BenefitHandlers;

/** The new-user gift pops on the page its config names; an unbound user's tap goes to login
 * (WeChat's, or phone login where no WeChat app is installed, as here) and the gift closes once the user is signed in;
 * its result then credits the gift. */
@RunWith(RobolectricTestRunner.class)
public class NewUserTipsDlgTest {

    /**
     * The initializer reads the flag when the instance is created. JUnit creates one instance per
     * test, so tearDown restores each test's value from before it ran.
     */
    private final boolean shownBefore = GlobalState.isDebugOverride;

    /** The once-per-process flag the shown gift sets goes back to what it was. */
    @After
    public void tearDown() {
        GlobalState.isDebugOverride = shownBefore;
    }

    @Test
    public void theGiftShowsOnItsPageAndCreditsOnceAnUnboundUserSignsIn() throws Exception {
        TestBackend.start();
        // Cleared, since the class's own notes describe this as the once-per-process flag that the
        // shown gift sets.
        GlobalState.isDebugOverride = false;
        LocalStorage.remove("key_memory_newer_pop");
        UserInfo2 user = new UserInfo2();
        // System.nanoTime() gives each run a user id no earlier test has used.
        user.setUserId("gift-guest-" + System.nanoTime());
        CacheManager.INSTANCE.put(UserInfo2.class, user);
        CacheManager.INSTANCE.put(AppConfData.class,
                new Gson().fromJson(TestBackend.call("/app/config/getAppConf"), AppConfData.class));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        // the gift's config names page 3, the watched tab
        EventBus.getDefault().post(new IndexEvent(2));
        // The dialog is looked up by its full class name as tag in the activity's fragment
        // manager.
        assertTrue(TestBackend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(NewUserTipsDlg.class.getName()) != null));
        NewUserTipsDlg gift = (NewUserTipsDlg) main.getSupportFragmentManager().findFragmentByTag(NewUserTipsDlg.class.getName());
        assertTrue(TestBackend.waitFor(() -> gift.getView() != null || gift.getDialog() != null));
        TextView title = gift.getDialog().findViewById(R.id.tv_new_user_title);
        // it tells the gift and what its claim pays
        assertEquals("新人红包", title.getText().toString());
        assertEquals("送你10元现金", ((TextView) gift.getDialog().findViewById(R.id.tv_new_user_tips)).getText().toString());
        // its picture, the cover the backend's data names, loads
        android.widget.ImageView picture = gift.getDialog().findViewById(R.id.iv_new_user_bg);
        // The picture loads asynchronously, so its drawable is awaited before the login step.
        assertTrue(TestBackend.waitFor(() -> picture.getDrawable() != null));

        // no WeChat app here: the login the dialog opens for its result is phone login
        shadowOf(main).clearNextStartedActivities();
        gift.getDialog().findViewById(R.id.tv_new_user_btn).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), login.getComponent().getClassName());

        // back from login with the account signed in, the gift closes
        UserInfo2 signedIn = new UserInfo2();
        signedIn.setUserId(user.getUserId());
        signedIn.setIsBind(1);
        // The bound user is cached before the result is delivered, so it is already in place when
        // the activity handles RESULT_OK.
        CacheManager.INSTANCE.put(UserInfo2.class, signedIn);
        // Hands RESULT_OK with no data back to the activity as the answer to the captured login
        // intent.
        shadowOf(main).receiveResult(login, android.app.Activity.RESULT_OK, null);
        assertTrue(TestBackend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(NewUserTipsDlg.class.getName()) == null));

        // then its result offers the welfare task's reward: taking it credits the gift amount and closes it
        assertTrue(TestBackend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(NewUserResultDlg.class.getName()) != null));
        NewUserResultDlg result = (NewUserResultDlg) main.getSupportFragmentManager().findFragmentByTag(NewUserResultDlg.class.getName());
        assertTrue(TestBackend.waitFor(() -> result.getDialog() != null));
        assertEquals("10元现金，领取后可提现", ((TextView) result.getDialog().findViewById(R.id.tv_new_user_tips)).getText().toString());
        // CASH is keyed by the userId the backend reports for the app's requests. The earlier
        // value is read first so the check below measures only this claim.
        String device = TestBackend.call("/app/user/userInfo").getAsJsonObject().get("userId").getAsString();
        int before = BenefitHandlers.CASH.getOrDefault(device, 0);
        result.getDialog().findViewById(R.id.tv_new_user_btn).performClick();
        assertTrue(TestBackend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(NewUserResultDlg.class.getName()) == null));
        // The claim must raise that entry by exactly 10000 over its earlier value.
        assertEquals(before + 10000, (int) BenefitHandlers.CASH.get(device));
        controller.pause().stop().destroy();
    }

    /** The player page offers the gift too; a signed-in user's tap closes it. */
    @Test
    public void thePlayerPageOffersTheGift() throws Exception {
        TestBackend.start();
        GlobalState.isDebugOverride = false;
        LocalStorage.remove("key_memory_newer_pop");
        UserInfo2 user = new UserInfo2();
        user.setUserId("gift-player-" + System.nanoTime());
        user.setIsBind(1);
        CacheManager.INSTANCE.put(UserInfo2.class, user);
        ActivityController<MultiVideoActivity> controller = VideoFragmentTest.openDrama(1000, 12);
        // On the player page the dialogs live in the fragment's child fragment manager, not the
        // activity's.
        androidx.fragment.app.FragmentManager dialogs = controller.get().fragment.getChildFragmentManager();
        assertTrue(TestBackend.waitFor(() -> dialogs.findFragmentByTag(NewUserTipsDlg.class.getName()) != null));
        NewUserTipsDlg gift = (NewUserTipsDlg) dialogs.findFragmentByTag(NewUserTipsDlg.class.getName());
        assertEquals("新人红包", ((TextView) gift.getDialog().findViewById(R.id.tv_new_user_title)).getText().toString());

        // The cached user is already bound, so the tap closes the gift without opening login.
        gift.getDialog().findViewById(R.id.tv_new_user_btn).performClick();
        assertTrue(TestBackend.waitFor(() -> dialogs.findFragmentByTag(NewUserTipsDlg.class.getName()) == null));
        controller.pause().stop().destroy();
    }
}
