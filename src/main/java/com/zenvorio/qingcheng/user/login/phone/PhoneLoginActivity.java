/*
 * Runs a phone-number and SMS-code login screen on top of a presenter that sends codes and submits
 * logins. Text watchers on both inputs call updateLoginButtonState, which enables or disables the
 * code and login buttons. Once startCountdown is called, a repeating task feeds updateCountdown
 * until the code button is enabled again. Login requires the consent checkbox; without it
 * PrivacyDialog is shown, and a true result ticks the box and submits. A global layout listener
 * measures the keyboard and animates the form up by up to 100dp, and runPendingAction forwards an
 * optional follow-up intent before finishing.
 */
package com.zenvorio.qingcheng.user.login.phone;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;
import com.zenvorio.common.lambda.FunctionGet;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.user.login.PrivacyDialog;

import login.phone.mvp.PhoneLoginPresenter;
import app.ui.widget.PrivacyLinkSpan;
import app.core.main.widget.SimpleTextWatcher;
import coroutine.task.flow.Task;
import app.coroutine.task.flow.TaskCall;
import app.coroutine.task.scheduler.TaskScheduler;
import com.gyf.immersionbar.ImmersionBar;

public class PhoneLoginActivity extends YLBaseActivity<PhoneLoginPresenter> implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Seconds remaining; the countdown task decrements it and updateCountdown checks it for zero.
     */
    public int countdown = 60;
    public boolean keyboardVisible;
    /**
     * Keyboard height from the previous layout pass, used to skip passes where it has not changed.
     */
    private int lastKeyboardHeight;
    /**
     * Set by startCountdown and cleared when the count reaches zero or the activity is destroyed.
     * While it is set, updateLoginButtonState keeps the code button disabled.
     */
    public Task<String> countdownSubscription;
    public View bottomBgView, loadingView;
    public ImageView bgTopImage, clearImage;
    public EditText phoneEdit, codeEdit;
    public TextView loginButton, tipText, codeButton, titleText, descText;
    public View line1View, line2View;
    public CheckBox checkBox;


    public static Intent createIntent(Context context) {
        return new Intent(context, PhoneLoginActivity.class);
    }

    private void onBackClick(View vi) {
        finish();
    }

    private void onPrivacyResult(Boolean result) {
        // Boolean.TRUE.equals treats a null result like a refusal, so only an explicit agree ticks
        // the box and submits the current inputs.
        if (Boolean.TRUE.equals(result)) {
            checkBox.setChecked(true);
            presenter.submitLogin(
                    phoneEdit.getText().toString().trim(),
                    codeEdit.getText().toString().trim()
            );
        }
    }


    private void onLoginClick(View vi) {
        if (checkBox.isChecked()) {
            presenter.submitLogin(
                    phoneEdit.getText().toString().trim(),
                    codeEdit.getText().toString().trim()
            );
        } else {
            // Passes entry point 2 as privacyFrom. The dialog result arrives in onPrivacyResult,
            // so login continues without a second tap on the button.
            PrivacyDialog.showPrivacy(getSupportFragmentManager(), presenter.getLoginType(), 2).setOnDismissListener(this::onPrivacyResult);
        }
    }

    private void onSendCodeClick(View vi) {
        presenter.sendCode(phoneEdit.getText().toString().trim());
    }

    private void onClearPhoneClick(View vi) {
        phoneEdit.setText("");
    }

    private void showKeyboard() {
        Util.Keyboard.showSoftInput(phoneEdit);
    }

    /**
     * Both animators run ints from 0 to 100 or back, so dividing by 100 gives applyShift a
     * progress from 0 to 1.
     */
    private void onKeyboardShiftUp(ValueAnimator anim) {
        applyShift((int) anim.getAnimatedValue() / 100f);
    }

    private void onKeyboardShiftDown(ValueAnimator anim) {
        applyShift((int) anim.getAnimatedValue() / 100f);
    }

    private void updateCountdown(String result) {
        // On the sixtieth tick countdown is 0, so the label is reset instead of showing 0s.
        if (countdown == 0) {
            // 结束
            if (countdownSubscription != null) {
                countdownSubscription.cancel();
                countdownSubscription = null;
            }
            codeButton.setText("获取验证码");
            // Called after the subscription is cleared, so the code button is enabled again if the
            // phone is still valid.
            updateLoginButtonState();
        } else {
            // 更新
            codeButton.setText(result);
        }
    }

    private void applyShift(float progress) {
        // Example: progress 0.5 moves the listed views up by half of 100dp and sets the
        // description and top image to alpha 0.5; at 1 they are fully transparent and 100dp
        // higher. titleText is not moved.
        final float shift = -Util.Screen.dpToPx(100f) * progress;
        float alpha = 1 - progress;

        descText.setAlpha(alpha);
        bgTopImage.setAlpha(alpha);

        descText.setTranslationY(shift);
        bgTopImage.setTranslationY(shift);
        bottomBgView.setTranslationY(shift);
        phoneEdit.setTranslationY(shift);
        codeEdit.setTranslationY(shift);
        clearImage.setTranslationY(shift);
        codeButton.setTranslationY(shift);
        loginButton.setTranslationY(shift);
        checkBox.setTranslationY(shift);

        tipText.setTranslationY(shift);
        line2View.setTranslationY(shift);
        line1View.setTranslationY(shift);
    }


    public static void start(Context context) {
        context.startActivity(new Intent(context, PhoneLoginActivity.class));
    }

    public static void startWithAction(Context context, Intent intent) {
        startWithCondition(context, intent, null);
    }

    /**
     * The condition travels as a Serializable extra, so the FunctionGet passed here and everything
     * it captures must be serializable.
     */
    public static void startWithCondition(Context context, Intent intent, FunctionGet<Boolean> func) {
        Intent startIntent = new Intent(context, PhoneLoginActivity.class);
        startIntent.putExtra("action", intent);
        if (func != null) startIntent.putExtra("condition", func);
        context.startActivity(startIntent);
    }

    public void updateLoginButtonState() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        clearImage.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);

        // A phone passes only when it is non-empty, begins with 1 and is exactly 11 characters,
        // e.g. a 1 followed by ten digits; any other length disables both buttons.
        boolean isPhoneChecked = !TextUtils.isEmpty(phone) && isValidPhone(phone);
        if (isPhoneChecked && countdownSubscription == null) {
            codeButton.setEnabled(true);
            codeButton.setTextColor(ContextCompat.getColor(this, R.color.color_theme));
        } else {
            codeButton.setEnabled(false);
            codeButton.setTextColor(ContextCompat.getColor(this, R.color.color_theme_7f));
        }

        // Login needs the same valid phone plus any non-empty code; the code's length is not
        // checked here.
        loginButton.setEnabled(!TextUtils.isEmpty(phone) && isValidPhone(phone) && !TextUtils.isEmpty(code));
    }

    public boolean isValidPhone(String phone) {
        return phone.startsWith("1") && phone.length() == 11;
    }

    public void focusCodeInput() {
        if (codeEdit != null) codeEdit.requestFocus();
    }

    /**
     * Starts the stored follow-up only when no condition was supplied or the condition returns
     * true. The login screen finishes in every case, including when no action was given.
     */
    public void runPendingAction() {
        if (getIntent() != null) {
            Intent pendingAction = getIntent().getParcelableExtra("action");
            FunctionGet<Boolean> condition = (FunctionGet<Boolean>) getIntent().getSerializableExtra("condition");
            if (condition == null || condition.get()) {
                if (pendingAction != null) startActivity(pendingAction);
            }
        }
        finish();
    }

    @SuppressLint("InflateParams")
    @Override
    public View createContentView(LayoutInflater vi) {
        return vi.inflate(R.layout.activity_phone_login, null);
    }

    /**
     * The button is disabled and greyed before the task starts. The non-null subscription then
     * stops updateLoginButtonState from re-enabling it when text changes during the countdown.
     */
    public void startCountdown() {
        codeButton.setEnabled(false);
        countdown = 60;
        codeButton.setText(countdown + "s");
        codeButton.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        countdownSubscription = TaskScheduler
                .create(new TaskCall<String>() {
                    @Override
                    public String call() {
                        // Decrements before formatting, so one second after the initial 60s label
                        // the first result is 59s, and the last label shown is 1s.
                        countdown--;
                        return countdown + "s";
                    }
                })
                .onResult(this::updateCountdown)
                .dispatchOn(Dispatcher.MAIN)
                .interval(1000L)
                .start();
    }

    @Override
    public void initView(View root) {
        ImmersionBar.with(this)
                .reset()
                .navigationBarColor(R.color.white)
                .statusBarColor(R.color.color_login_background)
                .init();
        // Listening on the decor view makes onGlobalLayout run after each layout pass, including
        // those caused by the soft keyboard opening or closing.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);

        root.findViewById(R.id.image_back).setOnClickListener(this::onBackClick);

        codeButton = root.findViewById(R.id.tv_code);
        titleText = root.findViewById(R.id.text_title);

        clearImage = root.findViewById(R.id.image_clear);
        checkBox = findViewById(R.id.cb_check);
        bgTopImage = findViewById(R.id.iv_bg_top);

        phoneEdit = root.findViewById(R.id.ed_phone);
        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButtonState();
            }
        });


        codeEdit = root.findViewById(R.id.ed_code);
        codeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButtonState();
            }
        });

        loginButton = findViewById(R.id.tv_login);
        loginButton.setOnClickListener(this::onLoginClick);

        tipText = findViewById(R.id.tv_tip1);
        // Same sentence as PrivacyDialog plus a trailing space (length 28). The last link ends at
        // length - 1 so the space is not clickable, while the grey colour span still covers it.
        SpannableString spannableString = new SpannableString("我已阅读并同意《用户协议》和《登录政策》 《隐私政策》 ");
        spannableString.setSpan(new ForegroundColorSpan(0xff999999), 7, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int typeUser = 1;
        // 7 to 13 is 《用户协议》, 14 to 20 is 《登录政策》 and 20 to 27 is the space plus 《隐私政策》.
        spannableString.setSpan(new PrivacyLinkSpan(typeUser, this), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PrivacyLinkSpan(3, this), 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PrivacyLinkSpan(5, this), 20, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //隐私

        tipText.setHighlightColor(Color.TRANSPARENT);
        tipText.setText(spannableString);
        tipText.setMovementMethod(LinkMovementMethod.getInstance());

        // The listener does nothing; the box's state is only read in onLoginClick.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {});

        codeButton.setOnClickListener(this::onSendCodeClick);
        clearImage.setOnClickListener(this::onClearPhoneClick);
        line1View = root.findViewById(R.id.line1);
        line2View = root.findViewById(R.id.line2);
        loadingView = root.findViewById(R.id.pb_loading);
        descText = root.findViewById(R.id.tv_desc);
        bottomBgView = root.findViewById(R.id.view_bottom_bg);


        // Shows the keyboard for the phone field 500 ms after setup; the layout change that
        // follows is what onGlobalLayout reacts to.
        phoneEdit.postDelayed(this::showKeyboard, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a countdown still running so its task stops calling updateCountdown on views of
        // a destroyed activity.
        if (countdownSubscription != null) {
            countdownSubscription.cancel();
            countdownSubscription = null;
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect currentRect = new Rect();
        // The visible frame's bottom marks where covered space begins, so root height minus it is
        // the height hidden below, near 0 when no keyboard is open.
        phoneEdit.getWindowVisibleDisplayFrame(currentRect);

        final int rootHeight = phoneEdit.getRootView().getHeight();
        final int currentHeight = rootHeight - currentRect.bottom;

        // Passes with an unchanged height return here, so an animation starts only when the height
        // changes.
        if (lastKeyboardHeight == currentHeight) return;
        lastKeyboardHeight = currentHeight;

        final int thresholdHeight = 200;
        final int maxShift = 100;
        // Example: a 2000px root and a visible bottom of 1200 give 800, above the 200px threshold;
        // if the login button's bottom is 1500, then 500 <= 800 and the form slides up. A keyboard
        // that leaves the button uncovered causes no shift.
        if (currentHeight > thresholdHeight && (rootHeight - loginButton.getBottom()) <= currentHeight) {
            keyboardVisible = true;
            lastKeyboardHeight = currentHeight;

            // A 100 ms animation from 0 to 100, fed into applyShift through onKeyboardShiftUp.
            ValueAnimator shiftAnimator = ValueAnimator.ofInt(0, maxShift);
            shiftAnimator.setDuration(100);
            shiftAnimator.addUpdateListener(this::onKeyboardShiftUp);
            shiftAnimator.start();
        } else {
            // 收起
            if (keyboardVisible) {
                keyboardVisible = false;
                ValueAnimator shiftAnimator = ValueAnimator.ofInt(maxShift, 0);
                shiftAnimator.setDuration(100);
                shiftAnimator.addUpdateListener(this::onKeyboardShiftDown);
                shiftAnimator.start();
            }
        }
    }

}
