/*
 * Shows the About page: the app version, the cached user id, and rows that open local HTML pages
 * for privacy, data lists and agreements. It also has a row for the personal recommendation
 * setting. The app-icon tap handler and the id-row tap handler share one counter and one
 * timestamp. A chain of taps, each within 2 s of the previous one, can therefore mix both views.
 * When the id-row tap makes the third tap in the chain, a toast shows the channel id.
 */
package com.zenvorio.qingcheng.personal.about;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.webview.PrivacyCusWebActivity;

import app.common.util.AppInfo;
import app.common.util.ToastUtil;
import app.core.ChannelUtil;
import app.data.UserInfo2;
import app.personal.about.AboutUsPresenter;
import app.ui.recycle.event.ThrottledClickListener;
import com.gyf.immersionbar.ImmersionBar;
import app.lib.cache.CacheManager;

public class AboutUsActivity extends YLBaseActivity<AboutUsPresenter> {

    /**
     * Uptime of the most recent tap on either the app icon or the id row. It starts at 0, so the
     * first tap normally starts a new chain.
     */
    private long mLastClickAppIconTime;
    /**
     * Number of taps in the current chain, counting taps on both views. The toast check in
     * onIdContainerTap relies on this count.
     */
    private int mClickCount;
    @Override
    @SuppressLint("InflateParams")
    public View createContentView(LayoutInflater inflater) {
        // The bar style is set up before the layout is inflated and returned to the base class.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();
        // The layout is inflated with no parent, which the InflateParams suppression allows. The
        // base class is expected to attach the returned view.
        return inflater.inflate(R.layout.activity_about_us, null);
    }

    @Override
    public void initView(View viewRoot) {
        viewRoot.findViewById(R.id.image_cancel).setOnClickListener(v -> onCloseClick(v));

        TextView versionTv = viewRoot.findViewById(R.id.about_version);
        versionTv.setText(getString(R.string.str_app_ver, AppInfo.getVersionName(this)));

        TextView userIdTv = viewRoot.findViewById(R.id.about_user_id);
        // The user id comes from the in-memory cache rather than from a request, so it shows
        // whatever UserInfo2 holds right now.
        UserInfo2 userInfo = CacheManager.INSTANCE.get(UserInfo2.class);
        userIdTv.setText(userInfo.getUserId());

        viewRoot.findViewById(R.id.fl_privacy).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Only the privacy page opens through startWithRightButton, which passes an extra
                // label for a button in the page's top bar.
                PrivacyCusWebActivity.startWithRightButton(AboutUsActivity.this, "file:///android_asset/html/secret.html", "用户隐私协议", "撤回");
            }
        });
        viewRoot.findViewById(R.id.fl_user_info).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                PrivacyCusWebActivity.start(AboutUsActivity.this, "file:///android_asset/html/userInfo.html", "个人信息收集清单");
            }
        });

        viewRoot.findViewById(R.id.fl_third_info).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                PrivacyCusWebActivity.start(AboutUsActivity.this, "file:///android_asset/html/sdk.html", "第三方信息共享清单");
            }
        });

        viewRoot.findViewById(R.id.fl_user_agreement).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                PrivacyCusWebActivity.start(AboutUsActivity.this, "file:///android_asset/html/agree.html", "用户协议");
            }
        });

        viewRoot.findViewById(R.id.fl_child_rule).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                PrivacyCusWebActivity.start(AboutUsActivity.this, "file:///android_asset/html/childRules.html", "儿童个人信息保护规则");
            }
        });

        viewRoot.findViewById(R.id.fl_personal_recommend).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                Intent intent = new Intent(AboutUsActivity.this, PersonalRecommendActivity.class);
                startActivity(intent);
            }
        });

        viewRoot.findViewById(R.id.iv_app_icon).setOnClickListener(v -> onAppIconTap(v));
        viewRoot.findViewById(R.id.fl_id_container).setOnClickListener(v -> onIdContainerTap(v));
    }

    private void onAppIconTap(View v) {
        // A tap less than 2000 ms after the last tap on either view extends the chain. A longer
        // gap starts a new chain at 1. For example, taps at 0, 1500 and 3600 ms give counts 1, 2
        // and 1.
        if (SystemClock.uptimeMillis() - mLastClickAppIconTime < 2000) {
            mClickCount++;
        } else {
            mClickCount = 1;
        }
        // The time is stamped after counting, so each gap is measured from the previous tap and
        // not from the start of the chain.
        mLastClickAppIconTime = SystemClock.uptimeMillis();
    }

    private void onIdContainerTap(View v) {
        if (SystemClock.uptimeMillis() - mLastClickAppIconTime < 2000) {
            mClickCount++;
        } else {
            mClickCount = 1;
        }
        // Third quick tap shows the channel id
        if (mClickCount == 3) {
            ToastUtil.showShort("channel: " + ChannelUtil.getChannelId());
        }
        mLastClickAppIconTime = SystemClock.uptimeMillis();
    }

    private void onCloseClick(View v) {
        finish();
    }
}
