/*
 * Shows a modal privacy-agreement prompt whose buttons close it with a Boolean result: false for
 * cancel, true for accept. initView builds styled text from a string resource with three clickable
 * ranges at fixed offsets, each opening a bundled HTML page in PrivacyCusWebActivity. The text
 * sits in a NestedScrollView with top and bottom cover images; after layout the TextView height is
 * stored in viewHeight, and on API 23 and above each scroll change calls updateCoverVisibility to
 * show or hide the covers. onCreateDialog blocks back-key and outside-touch dismissal.
 */
package com.zenvorio.qingcheng.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.webview.PrivacyCusWebActivity;

import app.ui.recycle.event.ThrottledClickListener;

public class PrivacyConfirmDialog extends BaseDialogFragment<Boolean> {
    /**
     * Height in pixels of the agreement TextView, captured after layout; it stays 0 until the
     * posted runnable in initView has run.
     */
    private int viewHeight = 0;

    private void recordViewHeight(TextView tvUserAgreement) {
        // Called from a posted runnable because getHeight returns 0 before the view has been laid
        // out.
        viewHeight = tvUserAgreement.getHeight();
    }

    /**
     * Only h, bottom, top and currentY affect the result. All values are pixels, including the
     * literal 60, which is not converted from dp.
     */
    private void updateCoverVisibility(int h, ImageView bottom, ImageView top, View view, int currentX, int currentY, int lastX, int lastY) {
        // 根据滚动位置显示或隐藏上下遮罩
        if (currentY > viewHeight - h - 60) {
            // Example: viewHeight 1500 and h 822 give a threshold of 1500 - 822 - 60 = 618, so a
            // scroll of 619 hides the bottom cover. While viewHeight is still 0 the threshold is
            // negative, so any scroll hides it.
            bottom.setVisibility(View.GONE);
        } else {
            bottom.setVisibility(View.VISIBLE);
        }
        if (currentY >= 60) {
            // The top cover appears once the content has scrolled at least 60 pixels from its
            // start.
            top.setVisibility(View.VISIBLE);
        } else {
            top.setVisibility(View.GONE);
        }
    }

    /**
     * Creates an instance without arguments, shows it via the base class and returns it to the
     * caller.
     */
    public static PrivacyConfirmDialog show(FragmentManager fragmentManager) {
        PrivacyConfirmDialog privacyConfirmDialog = new PrivacyConfirmDialog();
        privacyConfirmDialog.showDialog(fragmentManager);
        return privacyConfirmDialog;
    }

    @Override
    public View createContentView(@NonNull LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_privact_agremment, null);
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.privacy_cancel)
                .setOnClickListener(
                        new ThrottledClickListener() {
                            @Override
                            public void onThrottledClick(View v) {
                                // Closes the dialog with false as the result data passed to the
                                // base class.
                                dismissWithData(false);
                            }
                        });
        view.findViewById(R.id.privacy_ok)
                .setOnClickListener(
                        new ThrottledClickListener() {
                            @Override
                            public void onThrottledClick(View v) {
                                // Closes the dialog with true as the result data passed to the
                                // base class.
                                dismissWithData(true);
                            }
                        });
        // The span offsets below are hard-coded indices into this resource string, so changing the
        // text requires recomputing every range.
        SpannableStringBuilder style = new SpannableStringBuilder();
        //设置文字
        style.append(getContext().getResources().getString(R.string.user_agreement));
        // 设置部分文字点击事件
        ClickableSpan clickableSpan =
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Loads the agreement page bundled in the app assets, with a title string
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
        // Shared grey used by the colour spans and the underline overrides.
        int color = Color.parseColor("#222222");
        // Here the privacy link comes first (9..15, end-exclusive) and the agreement link second
        // (16..22). setSpan throws IndexOutOfBoundsException if the text is shorter than 35
        // characters.
        style.setSpan(clickablePrivacy, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickableSpan, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickableChildRules, 23, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        // One span object per range, since a span instance attached again moves rather than
        // duplicates.
        ForegroundColorSpan foregroundPrivacyColorSpan = new ForegroundColorSpan(color);
        ForegroundColorSpan foregroundChildRulesColorSpan = new ForegroundColorSpan(color);
        style.setSpan(foregroundColorSpan, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(
                foregroundPrivacyColorSpan, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        style.setSpan(
                foregroundChildRulesColorSpan,
                23,
                35,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // Keeps the underline from super and then recolours the text paint to the shared grey.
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
        //设置文字的下划线
        style.setSpan(underspan, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(underspanPrivacy, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(underspanChildRule, 23, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final ImageView top = view.findViewById(R.id.iv_top_cover);
        final ImageView bottom = view.findViewById(R.id.iv_bottom_cover);
        final NestedScrollView v = view.findViewById(R.id.content_container);
        final TextView tvUserAgreement = view.findViewById(R.id.tv_user_agreement);
        // Zero is a transparent highlight, so tapped links show no selection background.
        tvUserAgreement.setHighlightColor(0);
        //设置TextView内容
        tvUserAgreement.setText(style);
        //记得加这一句，不然点击没反应
        tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // Converted once to pixels and captured by the scroll listener lambda; it is the h offset
        // in the bottom-cover threshold.
        int h = Util.Size.dp2px(274);
        // 记录TextView的高度
        tvUserAgreement.post(() -> recordViewHeight(tvUserAgreement));
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the covers
        // keep whatever visibility the layout gives them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The cast selects the View overload; NestedScrollView also declares its own
            // setOnScrollChangeListener, and without the cast the lambda would be ambiguous.
            v.setOnScrollChangeListener(
                    (View.OnScrollChangeListener) (scrollView, currentX, currentY, lastX, lastY) -> updateCoverVisibility(h, bottom, top, scrollView, currentX, currentY, lastX, lastY)
            );
        }
    }

    @Override
    public @NonNull Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // Transparent window background so the layout's own background defines the dialog's
            // look.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // With the next line, disables both system cancel and outside-touch dismissal.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(
                (dialog1, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Returning true swallows both back-key events so the dialog stays open;
                        // other keys fall through to default handling.
                        return true;
                    }
                    return false;
                }
        );
        return dialog;
    }
}
