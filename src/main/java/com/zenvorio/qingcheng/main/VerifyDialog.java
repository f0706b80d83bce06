package com.zenvorio.qingcheng.main;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.widget.VerifyLayout;

import app.common.util.dialog.callback.DismissCallback;

/**
 * Slide-to-verify before a cash reward: answers true once the puzzle piece is dragged into place,
 * false when closed; a failed drag reshuffles the puzzle for another try.
 */
public class VerifyDialog extends BaseDialogFragment<Boolean> {

    public VerifyDialog showIn(FragmentManager manager) {
        // Returns this, so observe can be chained.
        showDialog(manager);
        return this;
    }

    public VerifyDialog observe(DismissCallback<Boolean> callback) {
        setOnDismissListener(callback);
        return this;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_verify, null);
    }

    @Override
    public void initView(View view) {
        VerifyLayout verifyLayout = view.findViewById(R.id.verify_layout);
        verifyLayout.setCoverUrl(null);
        verifyLayout.setOnVerifyListener(new VerifyLayout.VerifyCallback() {
            @Override
            public void onSuccess() {
                // Only a successful drag answers true.
                dismissWithData(true);
            }

            // Nothing here on a failed drag, so the dialog stays open for another try.
            @Override
            public void onFailed() {
            }
        });
        // Closing answers false.
        view.findViewById(R.id.image_close).setOnClickListener(v -> dismissWithData(false));
    }
}
