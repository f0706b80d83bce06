/*
 * Dialog that only inflates the dialog_loading layout; it binds no views, handles no clicks and
 * never dismisses itself.
 */
package com.zenvorio.qingcheng.dialog;

import android.view.LayoutInflater;
import android.view.View;

import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.qingcheng.R;

public class LoadingDialog extends BaseDialogFragment<Boolean> {

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_loading, null);
    }

    @Override
    public void initView(View rootView) {

    }
}
