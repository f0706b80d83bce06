/*
 * Shows a small tip dialog telling the user how many more ads remain before a reward, with the
 * count and the closing phrase drawn in red, and returns the user's answer as a Boolean. showTips
 * stores the count in the arguments under "content". onContentReady copies it into count, and
 * initView builds the styled text from it, so count must already be set when initView runs.
 */
package com.zenvorio.qingcheng.zenrinex;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.qingcheng.R;

public class TakeBoxTipsDlg extends BaseDialogFragment<Boolean> {

    public TextView contentText;
    public String count;

    /**
     * True means the user acknowledged the tip, while onCancelClick sends false, so callers can
     * tell the two exits apart.
     */
    private void onKnowClick(View view) {
        dismissWithData(true);
    }

    private void onCancelClick(View view) {
        dismissWithData(false);
    }

    public static void showTips(FragmentManager fragmentManager, String count) {
        Bundle bundle = new Bundle();
        bundle.putString("content", count);
        TakeBoxTipsDlg dlg = new TakeBoxTipsDlg();
        dlg.setArguments(bundle);
        dlg.showDialog(fragmentManager);
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_take_box_tips, null);
    }

    @Override
    public void initView(View rootView) {

        contentText = rootView.findViewById(R.id.text_content);
        String text = "再看" + count + "次广告可领取奖励";
        SpannableString spannableString = new SpannableString(text);
        // The first span starts at index 2, right after the two-character prefix, and covers
        // count.length() characters. For count "3" the text has 11 characters and the span runs
        // from 2 to 3, covering only the digit.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(rootView.getContext(), R.color.color_EB5050)), 2, count.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The second span covers the last five characters, 6 to 11 in the same example, which is
        // the fixed five-character ending. Both offsets depend on the prefix and suffix lengths,
        // so changing the wording means changing these numbers.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(rootView.getContext(), R.color.color_EB5050)), text.length() - 5, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        contentText.setText(spannableString);

        rootView.findViewById(R.id.text_know).setOnClickListener(view -> onKnowClick(view));
        rootView.findViewById(R.id.image_cancel).setOnClickListener(view -> onCancelClick(view));
    }

    @Override
    public void onContentReady() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // A missing key yields "0", which initView then shows as the count.
            count = bundle.getString("content", "0");
        }
    }
}
