/*
 * Shows a fixed-size modal popup for a new-user reward, built from a LevelListBean and a
 * BenefitTask stored under "key_memory_newer_pop". show() packs the bean, key, page code and
 * position into arguments, onContentReady unpacks them into fields, and initView then binds views,
 * registers an exposure report and wires the two buttons. If the stored task is missing or already
 * has reward status 4, the main button just closes. Otherwise it calls fetchNotify and, on
 * success, marks the task as status 4, calls loadBenefit, reports a click and closes. Every
 * dismissal in this class passes false.
 */
package com.zenvorio.qingcheng.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.zenrinex.bean.LevelListBean;
import com.zenvorio.qingcheng.zenrinex.bean.NotifyEntity;
import com.zenvorio.qingcheng.trace.ReportEvent;
import com.zenvorio.qingcheng.trace.ReportParams;

import java.io.Serializable;
import java.util.HashMap;

import app.common.util.ImageLoader;
import app.main.common.storage.LocalStorage;
import app.ui.recycle.event.ThrottledClickListener;
import app.bi.BiManager;
import app.bi.TrackEvent;
import app.benefit.model.BenefitTask;
import app.benefit.api.ZenriNexApi;
import app.trace.ReportHolder;
import app.trace.TraceUtils;

public class NewUserResultDlg extends BaseDialogFragment<Boolean> implements ZenriNexApi {

    private TextView tvBtn;
    private ImageView ivBg;
    private TextView tvTitle;
    private TextView tvTips;
    private String key;
    private int pageCode;
    public String pos;
    private LevelListBean levelBean;

    /**
     * Returns the key that onContentReady read from the arguments; it is null before that or when
     * the arguments lacked "key".
     */
    public static String getKey(NewUserResultDlg dialog) {
        return dialog.key;
    }

    /**
     * The argument keys written here are the same ones onContentReady reads back. The instance is
     * returned so the caller can keep a reference to the shown dialog.
     */
    public static NewUserResultDlg show(FragmentManager manager, LevelListBean levelBean, String key, int pageCode, String pos) {
        NewUserResultDlg newUserDlg = new NewUserResultDlg();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",levelBean);
        bundle.putString("key", key);
        bundle.putInt("pageCode", pageCode);
        bundle.putString("pos", pos);
        newUserDlg.setArguments(bundle);
        newUserDlg.showDialog(manager);
        return newUserDlg;
    }

    @Override
    public int getWidth() {
        // 720 * 0.4 is 288, so the width is 288 dp converted to pixels; getHeight fixes the height
        // at 416 dp.
        return Util.Display.dp2px(720 * 0.4f);
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_new_user_result, null);
    }

    @Override
    public void initView(View rootView) {
        // The report's "type" is "3" when the stored task already has reward status 4 and "2" for
        // any other status. With no stored task the key is omitted and only "pos" is sent, which
        // may be null.
        HashMap<String, String> map = new HashMap<>();
        BenefitTask task = (BenefitTask) LocalStorage.get("key_memory_newer_pop");
        if (task != null) {
            map.put("type", (task.getRewardStatus() == 4 ? "3" : "2"));
        }
        map.put("pos", pos);
        TraceUtils.bindReport(new ReportHolder(new ReportEvent("86-5-1", true, false), new ReportParams(map)), rootView);
        ivBg = rootView.findViewById(R.id.iv_new_user_bg);
        tvTitle = rootView.findViewById(R.id.tv_new_user_title);
        tvBtn = rootView.findViewById(R.id.tv_new_user_btn);
        tvTips = rootView.findViewById(R.id.tv_new_user_tips);

        rootView.findViewById(R.id.tv_new_user_btn).setOnClickListener(new ThrottledClickListener() {
            // Runs only after fetchNotify succeeds. It sets the reward status to 4, the value both
            // onThrottledClick and the exposure report test for, then calls loadBenefit, reports
            // "86-5-2" with the position and closes.
            private void onRewardReady(BenefitTask task, NotifyEntity notifyEntity) {
                task.setRewardStatus(4);
                loadBenefit();
                BiManager.report(new TrackEvent("86-5-2") {
                    {
                        putData("pos", pos);
                    }
                });
                dismissWithData(false);
            }

            @Override
            public void onThrottledClick(View v) {
                // The task is read again at click time, so the check sees whatever is stored now,
                // not what was stored when the view was built.
                BenefitTask task = (BenefitTask) LocalStorage.get("key_memory_newer_pop");
                if (task == null || task.getRewardStatus() == 4) {
                    dismissWithData(false);
                    return;
                }

                // Only a success callback is attached, so if the fetch does not succeed nothing
                // here closes the dialog, and the close icon stays the way out.
                fetchNotify(getKey(NewUserResultDlg.this), getClass().hashCode())
                        .onSuccess(entity -> onRewardReady(task, entity));
            }
        });

        rootView.findViewById(R.id.iv_new_user_close).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dismissWithData(false);
            }
        });

        // levelBean comes from onContentReady, which has to run before this point. Without a bean
        // the layout's default image and texts stay. Each field replaces its default only when it
        // is non-empty.
        if (levelBean == null) return;
        if (!TextUtils.isEmpty(levelBean.getImg()))
            ImageLoader.loadImage(ivBg, levelBean.getImg());
        if (!TextUtils.isEmpty(levelBean.getTitle()))
            tvTitle.setText(levelBean.getTitle());
        if (!TextUtils.isEmpty(levelBean.getDesc()))
            tvTips.setText(levelBean.getDesc());
        if (!TextUtils.isEmpty(levelBean.getBtn()))
            tvBtn.setText(levelBean.getBtn());
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the layout's own drawing visible instead
            // of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // Neither cancel nor an outside touch closes it. The key listener returns true for
        // KEYCODE_BACK on both key down and key up, consuming it, so only the buttons end the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((di, i, event) ->
                i == KeyEvent.KEYCODE_BACK);
        return dialog;
    }

    @Override
    public int getHeight() {
        return Util.Display.dp2px(416.0f);
    }

    @Override
    public void onContentReady() {
        super.onContentReady();
        Bundle bundle = getArguments();
        // Without arguments every field keeps its default. Key, page code and pos are read before
        // the bean check, so they are still set when "bean" is absent or not a LevelListBean; in
        // that case levelBean stays null.
        if (bundle == null) return;
        key = bundle.getString("key");
        pageCode = bundle.getInt("pageCode");
        pos = bundle.getString("pos");
        Serializable serializable = bundle.getSerializable("bean");
        if(!(serializable instanceof LevelListBean))return;
        levelBean = (LevelListBean) serializable;
    }
}
