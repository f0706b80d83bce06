/*
 * Shows a give-up confirmation screen, started with a user id extra and styled like the agreement
 * screen. The close icon finishes the activity, while the give-up button hands control to the
 * presenter's onCancelClick. The tip and phone text views are public fields so code outside the
 * view can fill them once initView has run.
 */
package com.zenvorio.qingcheng.user.eradicate.giveup;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.qingcheng.R;

import app.ui.recycle.event.ThrottledClickListener;
import app.user.eradicate.giveup.GiveUpPresenter;
import com.gyf.immersionbar.ImmersionBar;

public class GiveUpActivity extends YLBaseActivity<GiveUpPresenter> {

    public static void start(Context context, String userId){
        Intent intent = new Intent(context, GiveUpActivity.class);
        // Stored under the key "userId", so any reader must use the same key; a null id is stored
        // as null.
        intent.putExtra("userId", userId);
        context.startActivity(intent);

    }

    @Override
    public View createContentView(LayoutInflater vi) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();

        return vi.inflate(R.layout.activity_giveup, null);
    }

    /**
     * Both fields stay null until initView looks them up.
     */
    public TextView tipText;
    public TextView phoneText;
    @Override
    public void initView(View root) {
        findViewById(R.id.image_cancel).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                finish();
            }
        });

        findViewById(R.id.give_up_btn).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                presenter.onCancelClick();
            }
        });

        tipText = findViewById(R.id.give_up_tip);
        phoneText = findViewById(R.id.give_up_phone);
    }

}
