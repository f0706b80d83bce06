/*
 * Shows the personal recommendation explanation text with one toggle button. The button's selected
 * state mirrors the personalRec flag of the cached UserSetting.
 */
package com.zenvorio.qingcheng.personal.about;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.common.ui.base.BaseActivity;
import com.zenvorio.qingcheng.R;

import app.data.UserSetting;
import app.ui.recycle.event.ThrottledClickListener;
import com.gyf.immersionbar.ImmersionBar;
import app.lib.cache.CacheManager;

public class PersonalRecommendActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is styled right after super.onCreate and before setContentView, all in
        // one pass.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();
        setContentView(R.layout.activity_personal_recommend);
        TextView textView = findViewById(R.id.tv_content);
        textView.setText(getResources().getString(R.string.personal_recommend_content));

        findViewById(R.id.image_cancel).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                finish();
            }
        });
        ImageView iv_btn = findViewById(R.id.iv_btn);
        iv_btn.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The new value is derived from the button's current selection, then written to
                // both the view and the cached setting, so the two stay in step.
                boolean nextIsSelected = !iv_btn.isSelected();
                iv_btn.setSelected(nextIsSelected);

                CacheManager.INSTANCE.get(UserSetting.class).setPersonalRec(nextIsSelected);
            }
        });
        // The initial state is read from the cache after the listener is attached. The setSelected
        // call does not count as a click, so it does not write the value back.
        iv_btn.setSelected(CacheManager.INSTANCE.get(UserSetting.class).isPersonalRec());
    }
}
