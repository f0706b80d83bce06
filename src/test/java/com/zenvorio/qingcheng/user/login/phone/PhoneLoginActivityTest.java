/*
 * Exercises PhoneLoginActivity's SMS login against TestBackend, whose UserHandlers.SMS_OUTBOX maps
 * each phone number to the code it issued. The helper types a phone, taps for a code, waits for
 * the code in the outbox and ticks the consent box. The tests then enter the right or a wrong code
 * and watch the LoginEvents this class collects from EventBus, along with the cached UserInfo2. A
 * third test checks that the consent dialog survives recreation.
 */
package com.zenvorio.qingcheng.user.login.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.user.login.PrivacyDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.data.UserInfo2;
import app.lib.cache.CacheManager;
import app.page.event.LoginEvent;
import backend.UserHandlers;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest {

    /**
     * Filled on EventBus's posting thread while the test thread polls it. setUp registers and
     * tearDown unregisters, so one test's listener never hears another test's logins.
     */
    private final List<LoginEvent> logins = new ArrayList<>();

    @Subscribe
    public void onLogin(LoginEvent event) {
        logins.add(event);
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each test passes its own phone number, so outbox entries left by earlier tests cannot
     * satisfy the wait.
     */
    private PhoneLoginActivity openAndAskForCode(String phone) throws InterruptedException {
        ActivityController<PhoneLoginActivity> controller = Robolectric.buildActivity(PhoneLoginActivity.class).setup();
        PhoneLoginActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.ed_phone)).setText(phone);
        activity.findViewById(R.id.tv_code).performClick();
        // The box is ticked only after the code arrives, so the later login tap sends the request
        // instead of asking for consent.
        assertTrue(TestBackend.waitFor(() -> UserHandlers.SMS_OUTBOX.containsKey(phone)));
        ((CheckBox) activity.findViewById(R.id.cb_check)).setChecked(true);
        return activity;
    }

    @Test
    public void logsInWithTheIssuedCode() throws Exception {
        String phone = "13800000001";
        PhoneLoginActivity activity = openAndAskForCode(phone);
        ((EditText) activity.findViewById(R.id.ed_code)).setText(UserHandlers.SMS_OUTBOX.get(phone));
        activity.findViewById(R.id.tv_login).performClick();

        assertTrue(TestBackend.waitFor(() -> !logins.isEmpty()));
        // isLogin being true tells a login apart from a logout event.
        assertTrue(logins.get(0).isLogin);
        UserInfo2 user = CacheManager.INSTANCE.get(UserInfo2.class);
        assertEquals(phone, user.getPhone());
        // The cached user must be bound and hold a token, not just carry the phone number.
        assertTrue(user.isBound());
        assertNotNull(user.getToken());
    }

    @Test
    public void refusesAWrongCode() throws Exception {
        String phone = "13800000002";
        PhoneLoginActivity activity = openAndAskForCode(phone);
        // Chooses a code that surely differs from the issued one: "000000", or "111111" when the
        // issued code is "000000".
        String issued = UserHandlers.SMS_OUTBOX.get(phone);
        ((EditText) activity.findViewById(R.id.ed_code)).setText(issued.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.tv_login).performClick();

        // Waits up to 2000 ms for a login event that must never come. The result is ignored and
        // emptiness is asserted next.
        TestBackend.waitFor(() -> !logins.isEmpty(), 2000);
        assertTrue(logins.isEmpty());
        assertFalse(phone.equals(CacheManager.INSTANCE.get(UserInfo2.class).getPhone()));
        // the issued code stays valid after a wrong try
        assertEquals(issued, UserHandlers.SMS_OUTBOX.get(phone));
    }

    @Test
    public void thePrivacyDialogComesBackAfterTheScreenTurns() throws Exception {
        ActivityController<PhoneLoginActivity> controller = Robolectric.buildActivity(PhoneLoginActivity.class).setup();
        // login without the box ticked asks for consent first
        controller.get().findViewById(R.id.tv_login).performClick();
        // Runs the posted work so the dialog fragment is added before the lookup by its class-name
        // tag.
        ShadowLooper.idleMainLooper();
        String tag = PrivacyDialog.class.getName();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag(tag));
        // recreate destroys and rebuilds the activity, so the dialog is found afterwards only if
        // the fragment manager restored it.
        controller.recreate();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag(tag));
    }
}
