/*
 * Presents a modal privacy-consent dialog whose Boolean result is true on agree and false on
 * cancel, handed to dismissWithData for the dismiss listener the caller attaches. showPrivacy
 * packs the login type and entry point into arguments, and onContentReady copies them into fields.
 * initView builds the clickable consent sentence and changes the agree label when the login type
 * is 1.
 */
package com.zenvorio.qingcheng.user.login;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.qingcheng.R;

import app.ui.widget.PrivacyLinkSpan;

public class PrivacyDialog extends BaseDialogFragment<Boolean> {



    /**
     * Returns the dialog already shown so the caller can chain setOnDismissListener, as
     * PhoneLoginActivity does; the fragment tag is the class name.
     */
    public static PrivacyDialog showPrivacy(FragmentManager manager, int loginType, int privacyFrom) {
        Bundle bundle = new Bundle();
        bundle.putInt("login_type",loginType);
        bundle.putInt("key_privacy_from", privacyFrom); //隐私的入口
        PrivacyDialog privacyDialog = new PrivacyDialog();
        privacyDialog.setArguments(bundle);
        privacyDialog.show(manager, PrivacyDialog.class.getName());
        return privacyDialog;
    }


    @SuppressLint("InflateParams")
    @Override
    public View createDialogView(LayoutInflater vi) {
        return vi.inflate(R.layout.dialog_login_privacy, null);
    }

    @Override
    public void initView(View parent) {
        TextView privacyText = parent.findViewById(R.id.tv_privacy);
        Button mBtAgree = parent.findViewById(R.id.bt_agree);
        Button mBtCancel = parent.findViewById(R.id.bt_cancel);
        mBtAgree.setOnClickListener(this::onAgreeClick);
        mBtCancel.setOnClickListener(this::onCancelClick);
        // loginType is 0 until onContentReady reads the arguments, so a value of 1 only changes
        // this label if the arguments were read first.
        if (loginType == 1) {
            mBtAgree.setText("同意并绑定");
        }

        SpannableString SpannableString = new SpannableString("我已阅读并同意《用户协议》和《登录政策》 《隐私政策》");
        // Index 7 is the first 《, so the dark colour runs from there to the end and the leading
        // phrase keeps the view's default colour.
        SpannableString.setSpan(new ForegroundColorSpan(0xff222222), 7, SpannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        int typeUser = 1;
        // Offsets count chars: 7 to 13 is 《用户协议》, 14 to 20 is 《登录政策》, and 20 to the end (27) is
        // the space plus 《隐私政策》. Any change to the sentence means recomputing all three ranges.
        SpannableString.setSpan(new PrivacyLinkSpan(typeUser, parent.getContext()), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString.setSpan(new PrivacyLinkSpan(3, parent.getContext()), 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString.setSpan(new PrivacyLinkSpan(5, parent.getContext()), 20, SpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //隐私

        privacyText.setHighlightColor(Color.TRANSPARENT);
        privacyText.setText(SpannableString);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onContentReady() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            loginType = arguments.getInt("login_type", 0);
            privacyFrom = arguments.getInt("key_privacy_from", 2);
        }

    }

    public int loginType;

    public int privacyFrom = 2;

    public PrivacyDialog() {
    }


    private void onAgreeClick(View vi) {
        // The true or false passed here is the value a dismiss listener such as
        // PhoneLoginActivity.onPrivacyResult receives.
        dismissWithData(true);
    }

    private void onCancelClick(View vi) {
        dismissWithData(false);

    }

}
