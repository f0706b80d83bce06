package com.zenvorio.qingcheng.main;

import android.view.LayoutInflater;
import android.view.View;

import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.qingcheng.R;

/**
 * Leaving a drama watched for a while without following it: offers to follow. The follow button
 * runs the callback (the page follows and dismisses with 2); closing answers 1; leaving it by back
 * or outside touch (where the page allows it) answers -1.
 */
public class AddFollowDialog extends BaseDialogFragment<Integer> {

    private Runnable callback;
    /**
     * By default back cancels and an outside touch does not.
     */
    private boolean backCancelable = true;
    private boolean outsideCancelable;

    public AddFollowDialog setOutsideCancelable(boolean cancelable) {
        outsideCancelable = cancelable;
        return this;
    }

    public AddFollowDialog setBackCancelable(boolean cancelable) {
        backCancelable = cancelable;
        return this;
    }

    @Override
    public boolean isDialogCancelable() {
        return backCancelable;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return outsideCancelable;
    }

    public AddFollowDialog setCallback(Runnable callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_add_follow, null);
    }

    @Override
    public void initView(View view) {
        // The default answer is -1, set before any button, so leaving by back or outside touch
        // answers -1. Close replaces it with 1.
        setData(-1);
        // Does not dismiss. The callback's owner has to close the dialog.
        view.findViewById(R.id.text_follow).setOnClickListener(v -> {
            if (callback != null) {
                callback.run();
            }
        });
        view.findViewById(R.id.image_close).setOnClickListener(v -> dismissWithData(1));
    }
}
