package com.zenvorio.qingcheng.main.follow;

import android.os.Bundle;

import com.zenvorio.qingcheng.dialog.TwoBtnConfirmDialog;

/** Asks before the selected dramas are removed from a shelf list; answers true on confirm. */
public class RemoveConfirmDialog extends TwoBtnConfirmDialog {

    public RemoveConfirmDialog() {
        // TwoBtnConfirmDialog reads these arguments; the title is empty and only the right
        // button's text is set here.
        Bundle args = new Bundle();
        args.putString("title", "");
        args.putString("content", "确定删除所选短剧吗？");
        args.putString("right", "删除");
        setArguments(args);
    }
}
