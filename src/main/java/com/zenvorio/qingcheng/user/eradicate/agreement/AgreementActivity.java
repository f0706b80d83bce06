/*
 * Shows a static agreement screen with a transparent status bar, dark status and navigation icons
 * and a white navigation bar. It needs no extras, and both tappable controls only close it, so
 * nothing is passed back to the screen that started it.
 */
package com.zenvorio.qingcheng.user.eradicate.agreement;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.qingcheng.R;

import app.ui.recycle.event.ThrottledClickListener;
import app.user.eradicate.agreement.AgreementPresenter;
import com.gyf.immersionbar.ImmersionBar;

public class AgreementActivity extends YLBaseActivity<AgreementPresenter> {

    public static void start(Context context){
        context.startActivity(new Intent(context, AgreementActivity.class));

    }

    @Override
    public View createContentView(LayoutInflater vi) {
        // Bar styling runs before inflation. The layout is then inflated with no parent, so the
        // root view's layout_ attributes are not applied from a container.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();

        return vi.inflate(R.layout.activity_agreement, null);
    }

    @Override
    public void initView(View root) {
        findViewById(R.id.image_cancel).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                finish();
            }
        });

        // The confirm button does the same as the close icon: it finishes without storing any
        // agreement here.
        findViewById(R.id.eradicate_agreement_btn).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                finish();
            }
        });
    }

}
