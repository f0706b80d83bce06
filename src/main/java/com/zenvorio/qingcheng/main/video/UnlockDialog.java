package com.zenvorio.qingcheng.main.video;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.qingcheng.R;

/**
 * The locked-episode prompt (unlock style 2): answers true when the user chooses to watch the reward
 * ad that unlocks the episode, false when closed.
 */
public class UnlockDialog extends BaseDialogFragment<Boolean> {

    /**
     * Shown at once; the caller attaches its result listener to the returned dialog.
     */
    public static UnlockDialog show(FragmentManager manager) {
        UnlockDialog dialog = new UnlockDialog();
        dialog.showDialog(manager);
        return dialog;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_unlock, null);
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.text_unlock_ad).setOnClickListener(v -> dismissWithData(true));
        // Closing answers false, so only the ad button leads to an unlock.
        view.findViewById(R.id.image_close).setOnClickListener(v -> dismissWithData(false));
    }
}
