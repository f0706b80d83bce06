/*
 * Shows a modal new-user tips popup with looping decorative animations and a login-gated button,
 * and reports the outcome as an Integer. The close icon gives 0, the button gives 1 when the user
 * is already bound at click time, and 2 comes when binding succeeds after the login screen
 * returns. onContentReady reads the level bean and position from an ObjBox in the arguments.
 * initView then binds views, registers an exposure report and an activity-result launcher, and
 * posts startAnimations. The animator set is held in a field so onDestroyView can cancel it.
 */
package com.zenvorio.qingcheng.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.bean.ObjBox;
import com.zenvorio.qingcheng.zenrinex.bean.LevelListBean;
import com.zenvorio.qingcheng.trace.ReportEvent;
import com.zenvorio.qingcheng.trace.ReportParams;
import com.zenvorio.qingcheng.user.login.wechat.WechatLoginActivity;

import java.util.HashMap;

import app.common.util.ImageLoader;
import app.ui.recycle.event.ThrottledClickListener;
import app.data.UserInfo2;
import app.bi.BiManager;
import app.bi.TrackEvent;
import app.benefit.api.NewerPopApi;
import app.trace.ReportHolder;
import app.trace.TraceUtils;
import app.lib.cache.CacheManager;

public class NewUserTipsDlg extends BaseDialogFragment<Integer> implements NewerPopApi {

    private TextView tvBtn;
    private ImageView ivBg, ivLight, ivBox, ivYuanbao, ivCash;
    private TextView tvTitle;
    private TextView tvTips;
    /**
     * Filled by onContentReady from the box's o2 and read by initView for the background image and
     * texts.
     */
    public LevelListBean levelBean;
    public String pos;
    /**
     * Assigned only inside startAnimations, so it stays null until the posted runnable runs;
     * onDestroyView checks for that.
     */
    private AnimatorSet animatorSet2;

    /**
     * Registered in initView. A click by an unbound user launches the login screen through it, and
     * the result goes to onLoginResult.
     */
    public ActivityResultLauncher<Intent> launcher;

    /**
     * Ignores the result code and reads UserInfo2 from the cache again. Only a bound user leads to
     * the "86-5-3" report and dismissal with 2. Otherwise the dialog stays open, so the user can
     * press the button again or close it.
     */
    private void onLoginResult(ActivityResult result) {
        UserInfo2 userInfo = CacheManager.instance.get(UserInfo2.class);
        if (userInfo.isBound()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("pos", pos);
            BiManager.report(new TrackEvent("86-5-3") {
                {
                    putData("pos", pos);
                }
            });

            dismissWithData(2);
        }

    }

    @Override
    public int getWidth() {
        // 720 * 0.4 is 288, so the width is 288 dp in pixels, with a fixed 416 dp height from
        // getHeight.
        return Util.Display.dp2px(720 * 0.4f);
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_new_user_tips, null);
    }

    @Override
    public void initView(View rootView) {
        HashMap<String, String> map = new HashMap<>();
        // Here "type" is always "1", while NewUserResultDlg sends "2" or "3". "pos" is whatever
        // onContentReady read and may be null.
        map.put("type", "1");
        map.put("pos", pos);
        TraceUtils.bindReport(new ReportHolder(new ReportEvent("86-5-1", true, false), new ReportParams(map)), rootView);
        ivBg = rootView.findViewById(R.id.iv_new_user_bg);
        tvTitle = rootView.findViewById(R.id.tv_new_user_title);

        ivLight = rootView.findViewById(R.id.iv_new_user_light);
        ivBox = rootView.findViewById(R.id.iv_new_user_box);
        ivYuanbao = rootView.findViewById(R.id.iv_new_user_yuanbao);
        ivCash = rootView.findViewById(R.id.iv_new_user_cash);

        tvTips = rootView.findViewById(R.id.tv_new_user_tips);
        tvBtn = rootView.findViewById(R.id.tv_new_user_btn);

        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onLoginResult);
        tvBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Bound state is checked at click time. Unbound users are sent to
                // WechatLoginActivity while the dialog stays open until onLoginResult decides.
                // Bound users close at once with 1.
                UserInfo2 userInfo = CacheManager.instance.get(UserInfo2.class);
                if (!userInfo.isBound()) {
                    launcher.launch(WechatLoginActivity.createIntent(getActivity()));
                } else {
                    dismissWithData(1);
                }
            }
        });

        rootView.findViewById(R.id.iv_new_user_close).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dismissWithData(0);
            }
        });

        // Posting delays the animations until after layout, so ivBox has a real width and height
        // for the pivot set in startAnimations. It comes before the levelBean check so the
        // animations run even without a bean.
        ivLight.post(this::startAnimations);

        // Without a bean the layout's default image and texts remain. Each bean field replaces its
        // default only when it is non-empty.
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
        // Cancel and outside touch are off, and the key listener consumes KEYCODE_BACK by
        // returning true. The dialog ends only through the button or the close icon.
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
        // Nothing is read without arguments. With arguments, the bundle must hold an ObjBox under
        // ObjBox's class name; its o1 is cast to String for pos and its o2 to LevelListBean, so
        // the caller has to build that bundle before showing.
        Bundle bundle = getArguments();
        if (bundle == null) return;
        Object serializable = bundle.getSerializable(ObjBox.class.getName());
        ObjBox objBox = (ObjBox) serializable;
        levelBean = (LevelListBean) objBox.o2;
        pos = (String) objBox.o1;
    }

    @Override
    public void onDestroyView() {
        if (animatorSet2 != null) animatorSet2.cancel();
        super.onDestroyView();
    }

    @SuppressLint("Recycle")
    private void startAnimations() {

        // The light makes one full turn every 4000 ms at constant speed and restarts from 0, so
        // the spin runs without easing between turns.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(ivLight, "rotation", 0f, 360f);
        rotationAnimator.setDuration(4000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        // The pivot sits at the bottom centre, so the 1.0 to 0.9 to 1.0 vertical squash over 1000
        // ms keeps the box's base fixed and dips its top. This needs the laid-out size that the
        // post in initView waits for.
        ivBox.setPivotX(ivBox.getWidth() / 2f);
        ivBox.setPivotY(ivBox.getHeight());
        ObjectAnimator scale = ObjectAnimator.ofFloat(ivBox, "scaleY", 1.0f, 0.9f, 1.0f);
        scale.setDuration(1000);
        scale.setRepeatMode(ObjectAnimator.RESTART);
        scale.setRepeatCount(ObjectAnimator.INFINITE);


        // The yuanbao drops dp2px(120) pixels in 800 ms. Its alpha rises from 0.1 to 1.0 and fades
        // back to 0.1, so it is faint at both ends when it jumps back to the top on restart.
        ObjectAnimator yTranslation1 = ObjectAnimator.ofFloat(ivYuanbao, "translationY", 0f, Util.Display.dp2px(40f * 3f));
        yTranslation1.setRepeatMode(ObjectAnimator.RESTART);
        yTranslation1.setRepeatCount(ObjectAnimator.INFINITE);
        yTranslation1.setDuration(800);
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(ivYuanbao, "alpha", 0.1f, 1.0f, 0.7f, 0.4f, 0.1f);
        alpha1.setRepeatMode(ObjectAnimator.RESTART);
        alpha1.setRepeatCount(ObjectAnimator.INFINITE);
        alpha1.setDuration(800);

        ObjectAnimator yTranslation2 = ObjectAnimator.ofFloat(ivCash, "translationY", 0f, Util.Display.dp2px(40f * 3f));
        yTranslation2.setRepeatMode(ObjectAnimator.RESTART);
        yTranslation2.setRepeatCount(ObjectAnimator.INFINITE);
        yTranslation2.setDuration(800);
        // A start delay applies only to an animator's first run, not to its repeats. The cash
        // therefore keeps a 400 ms lag, half of the 800 ms cycle, and falls while the yuanbao is
        // halfway down.
        yTranslation2.setStartDelay(400);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(ivCash, "alpha", 0.1f, 1.0f, 0.7f, 0.4f, 0.1f);
        alpha2.setRepeatMode(ObjectAnimator.RESTART);
        alpha2.setRepeatCount(ObjectAnimator.INFINITE);
        alpha2.setDuration(800);
        alpha2.setStartDelay(400);

        animatorSet2 = new AnimatorSet();
        // Every animator repeats forever; the set is cancelled when the dialog's view is destroyed.
        animatorSet2.playTogether(rotationAnimator, scale, yTranslation2, alpha2, yTranslation1, alpha1);
        animatorSet2.start();
    }
}
