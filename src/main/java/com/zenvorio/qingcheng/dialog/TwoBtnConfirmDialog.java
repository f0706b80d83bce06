/*
 * Shows a two-button confirmation dialog whose title, body and optional confirm-button text arrive
 * through fragment arguments. onContentReady copies the arguments into fields and initView applies
 * them to the layout, so initView relies on onContentReady having run first. An empty title hides
 * the title view and restyles the body as a bold, larger heading. Confirm dismisses with true as
 * result data, cancel dismisses without data, and onStart sizes the window relative to the screen
 * width.
 */
package com.zenvorio.qingcheng.dialog;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.qingcheng.R;

import app.ui.recycle.event.ThrottledClickListener;

public class TwoBtnConfirmDialog extends BaseDialogFragment<Boolean> {
    private String title;
    private String content;
    private String right;
    
    /**
     * Leaves the "right" key unset, so the confirm button keeps the text from the layout.
     */
    public static TwoBtnConfirmDialog show(FragmentManager fragmentManager,String title,String content) {
        TwoBtnConfirmDialog dialog = new TwoBtnConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("content",content);
        dialog.setArguments(bundle);
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    public static TwoBtnConfirmDialog showWithRight(FragmentManager fragmentManager,String title,String content,String right) {
        TwoBtnConfirmDialog dialog = new TwoBtnConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("content",content);
        // The extra key overrides the confirm button text in initView when it is non-empty.
        bundle.putString("right",right);
        dialog.setArguments(bundle);
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    @SuppressLint("InflateParams")
    @Override
    public View createContentView(@NonNull LayoutInflater inflater) {
        // Inflated with a null parent, which the lint suppression above acknowledges; root layout
        // params from the XML are not applied against a container.
        return inflater.inflate(R.layout.dialog_confirm, null);
    }

    @Override
    public void initView(View view) {
        TextView title = view.findViewById(R.id.tv_title);
        TextView content = view.findViewById(R.id.tv_content);
        TextView right = view.findViewById(R.id.tv_confirm);
        // TextUtils.isEmpty treats both null and "" as empty, so a missing or blank title takes
        // the else branch.
        if (!TextUtils.isEmpty(this.title)){
            title.setText(this.title);
        }else {
            title.setText("");
            title.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams)content.getLayoutParams()).topMargin = Util.Size.dp2px(36f);
            ((LinearLayout.LayoutParams)content.getLayoutParams()).bottomMargin = Util.Size.dp2px(12f);
            // The single-argument setTextSize uses scaled-pixel units, so this is 18sp.
            content.setTextSize(18);
            content.setTextColor(content.getResources().getColor(R.color.color_222222));
            content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        }
        // A null or empty content leaves whatever text the layout defines for tv_content.
        if (!TextUtils.isEmpty(this.content)){
            content.setText(this.content);
        }
        if (!TextUtils.isEmpty(this.right)){
            right.setText(this.right);
        }
        view.findViewById(R.id.tv_cancle)
                .setOnClickListener(
                        new ThrottledClickListener() {
                            @Override
                            public void onThrottledClick(View v) {
                                // Cancel closes without passing result data, and
                                // dismissAllowingStateLoss still works if the fragment state has
                                // already been saved.
                                dismissAllowingStateLoss();
                            }
                        });
        view.findViewById(R.id.tv_confirm)
                .setOnClickListener(
                        new ThrottledClickListener() {
                            @Override
                            public void onThrottledClick(View v) {
                                // Confirm closes with true as the result data handed to the base
                                // class.
                                dismissWithData(true);
                            }
                        });

    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null){
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // Window width becomes screen width minus 100dp, applied in onStart so it runs after
            // the dialog window exists.
            params.width = Util.Size.getScreenWidth() - Util.Size.dp2px(100f);
            getDialog().getWindow().setAttributes(params);
        }
    }

    @Override
    public void onContentReady() {
        if (getArguments() != null){
            // The title defaults to "" when the key is absent, while content and right become
            // null; initView treats both as empty.
            title = getArguments().getString("title","");
            content = getArguments().getString("content");
            right = getArguments().getString("right");
        }
    }
}
