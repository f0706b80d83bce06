/*
 * Static explanation page opened from the wallet screen: it sets up a white status bar, shows the
 * explanation string resource, and leaves only the back button in the shared title bar.
 */
package com.zenvorio.qingcheng.personal.purse;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvorio.common.ui.base.BaseActivity;
import com.zenvorio.qingcheng.R;

import app.ui.recycle.event.ThrottledClickListener;

public class WithDrawExplainActivity extends BaseActivity {

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置沉浸式状态栏
		ImmersionBar.with(this).statusBarColor(R.color.white)
				.statusBarDarkFont(true)
				.navigationBarDarkIcon(true)
				.hideBar(BarHide.FLAG_SHOW_BAR)
				.navigationBarColor(R.color.white)
				.init();

		setContentView(R.layout.activity_with_draw_explain);

		((TextView)findViewById(R.id.tv_content)).setText(getResources().getString(R.string.purse_withdraw_explain_content).trim());

		// Back closes the page through a throttled listener rather than a plain click listener.
		findViewById(R.id.title_back).setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				finish();
			}
		});

		// The shared title layout is reused here, so its name and right-side text are hidden.
		findViewById(R.id.title_name).setVisibility(View.GONE);
		findViewById(R.id.title_right_tv).setVisibility(View.GONE);
	}
}
