/*
 * Shows a modal prompt that asks the user to confirm or withdraw a privacy choice, and reports the
 * answer as a Boolean result: false for the cancel button, true for the ok button. initView fills
 * a TextView from a string resource and places clickable, dark-coloured, underlined ranges at
 * fixed character offsets. Three ranges open bundled HTML pages in PrivacyCusWebActivity and a
 * fourth starts BaseModeDetailActivity. onCreateDialog disables back-key, outside-touch and cancel
 * dismissal, so the two buttons are the only way to close it.
 */
package com.zenvorio.qingcheng.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.splash.BaseModeDetailActivity;
import com.zenvorio.qingcheng.webview.PrivacyCusWebActivity;

import app.ui.recycle.event.ThrottledClickListener;

public class PrivacyCancelDialog extends BaseDialogFragment<Boolean> {
    /**
     * Creates a fresh instance with no arguments and shows it through the base class, returning it
     * so the caller can keep a handle on the dialog.
     */
    public static PrivacyCancelDialog show(FragmentManager fragmentManager) {
        PrivacyCancelDialog privacyCancelDialog = new PrivacyCancelDialog();
        privacyCancelDialog.showDialog(fragmentManager);
        return privacyCancelDialog;
    }

    @Override
    public View createContentView(@NonNull LayoutInflater inflater) {
        // Inflated with a null parent, so root layout params in the XML are not applied against a
        // container here.
        return inflater.inflate(R.layout.dialog_privact_cancle, null);
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_title)).setText("温馨提示");
        TextView tvUserAgreement = view.findViewById(R.id.tv_user_agreement);
        tvUserAgreement.setOnClickListener(v -> {});
        view.findViewById(R.id.cancel)
                .setOnClickListener(
                        new ThrottledClickListener() {
                            @Override
                            public void onThrottledClick(View v) {
                                // Closes the dialog and hands false to the base class as its
                                // result data.
                                dismissWithData(false);
                            }
                        });
        view.findViewById(R.id.ok)
                .setOnClickListener(
                        new ThrottledClickListener() {
                            @Override
                            public void onThrottledClick(View v) {
                                // Closes the dialog and hands true to the base class as its result
                                // data.
                                dismissWithData(true);
                            }
                        });
        // Every span below uses hard-coded indices into this resource text, so editing or
        // translating the string moves the links off their intended words.
        SpannableStringBuilder style = new SpannableStringBuilder();
        //设置文字
        style.append(getContext().getResources().getString(R.string.user_privacy_cancle_content));
        // 设置部分文字点击事件
        ClickableSpan clickableSpan =
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Opens a page packaged in the app's assets folder, passing a title string
                        // for the web screen.
                        PrivacyCusWebActivity.start(
                                getContext(),
                                "file:///android_asset/html/agree.html",
                                "用户协议"
                        );
                    }
                };

        ClickableSpan clickablePrivacy =
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        PrivacyCusWebActivity.start(
                                getContext(),
                                "file:///android_asset/html/secret.html",
                                "用户隐私协议"
                        );
                    }
                };

        ClickableSpan clickableChildRules =
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        PrivacyCusWebActivity.start(
                                getContext(),
                                "file:///android_asset/html/childRules.html",
                                "儿童个人信息保护规则"
                        );
                    }
                };

        ClickableSpan clickableSpanDetail =
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Unlike the other three links, this one starts an activity directly
                        // instead of loading an asset page.
                        startActivity(new Intent(getContext(), BaseModeDetailActivity.class));
                    }
                };

        // Shared by the colour spans and the underline overrides so all four link ranges render in
        // the same dark grey.
        int color = Color.parseColor("#222222");
        // Offsets are end-exclusive, so 5..11 covers six characters.
        // SpannableStringBuilder.setSpan throws IndexOutOfBoundsException if the resource text is
        // shorter than an end index, which here is at least 82.
        style.setSpan(clickableSpan, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickablePrivacy, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(
                clickableChildRules, 19, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // The detail link sits far later in the text than the other three, at characters 76
        // through 81.
        style.setSpan(clickableSpanDetail, 76, 82, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        // Separate span objects are needed for each range because a single span instance can only
        // be attached to one range at a time.
        ForegroundColorSpan foregroundPrivacyColorSpan = new ForegroundColorSpan(color);
        ForegroundColorSpan foregroundChildRulesColorSpan = new ForegroundColorSpan(color);
        ForegroundColorSpan foregroundDetailColorSpan = new ForegroundColorSpan(color);
        style.setSpan(
                foregroundDetailColorSpan,
                76,
                82,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        style.setSpan(foregroundColorSpan, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(
                foregroundPrivacyColorSpan, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        style.setSpan(
                foregroundChildRulesColorSpan,
                19,
                31,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // Keeps the default underline from super, then forces the text colour to the shared grey
        // so the underlined link text is drawn in that colour.
        UnderlineSpan underspan = new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
            }
        };
        UnderlineSpan underspanPrivacy = new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);

                ds.setColor(color);
            }
        };

        UnderlineSpan underspanChildRule = new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);

                ds.setColor(color);
            }
        };

        UnderlineSpan detailUnderSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
            }
        };
        //设置文字的下划线
        style.setSpan(detailUnderSpan, 76, 82, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(underspan, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(underspanPrivacy, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(underspanChildRule, 19, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A highlight colour of 0 is fully transparent, so tapping a link leaves no coloured
        // selection box behind.
        tvUserAgreement.setHighlightColor(0);
        //设置TextView内容
        tvUserAgreement.setText(style);
        //记得加这一句，不然点击没反应
        tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        final TextView right = view.findViewById(R.id.ok);
        // Gives the ok button the screen width minus 160dp, computed in pixels at view setup.
        right.setWidth(Util.Size.getScreenWidth() - Util.Size.dp2px(160));
    }

    @Override
    public @NonNull Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Together with the next line, prevents dismissal by the system cancel path or by touching
        // outside the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(
                (dialog1, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Consuming the back key on both its down and up events stops it from
                        // closing the dialog; any other key is left to default handling.
                        return true;
                    }
                    return false;
                }
        );
        return dialog;
    }
}
