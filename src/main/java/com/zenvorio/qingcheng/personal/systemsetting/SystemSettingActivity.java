/*
 * Settings screen. It shows the app version and an update check, two toggles (recommendation and
 * auto-unlock) stored in the cached UserSetting, and logout and account-cancellation entries that
 * are visible only when the cached UserInfo2 reports isBound(). It also opens the
 * teenager-password screen and the update dialog. It subscribes to EventBus: a LoginEvent closes
 * it, and a HashHolder closes it only when the hash equals the one this instance passed to
 * TeenagerPasswordActivity. In that case it can relay presenter.getPreCode() onward first. When
 * the user accepts the update dialog, the URL is opened in a viewer or downloaded by
 * DownLoadApkService.
 */
package com.zenvorio.qingcheng.personal.systemsetting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.bean.ObjBox;
import com.zenvorio.qingcheng.dialog.TwoBtnConfirmDialog;
import com.zenvorio.qingcheng.teen.TeenagerPasswordActivity;
import com.zenvorio.qingcheng.update.AppUpdateDialog;
import com.zenvorio.qingcheng.update.AppUpdateInfo;
import com.zenvorio.qingcheng.update.DownLoadApkService;
import com.zenvorio.qingcheng.user.eradicate.EradicateActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.common.util.AppInfo;
import app.data.UserInfo2;
import app.data.UserSetting;
import app.page.event.HashHolder;
import app.page.event.LoginEvent;
import app.setting.presenter.SystemSettingPresenter;
import app.ui.recycle.event.ThrottledClickListener;
import app.lib.cache.CacheManager;

public class SystemSettingActivity extends YLBaseActivity<SystemSettingPresenter> {


    public TextView versionView;
    public TextView logoutView;
    public TextView cancellationView;
    public ImageView recommendView;
    public ImageView autoUnlockView;
    private int activityHash;
    @Override
    public boolean useEventBus() {
        return true;
    }
    @SuppressLint("InflateParams")
    @Override
    public View createRootView(LayoutInflater inflater) {
        // Configures white status and navigation bars with dark icons and keeps both bars shown,
        // before the content view is inflated.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();

        return inflater.inflate(R.layout.activity_system_setting, null);
    }

    @Override
    public void initView(View viewRoot) {
        // Captured once so the value sent to TeenagerPasswordActivity and the value compared in
        // onAdolescent are the same number.
        activityHash = hashCode();
        versionView = viewRoot.findViewById(R.id.tv_app_version);
        viewRoot.findViewById(R.id.fl_check_version).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                presenter.checkUpdate();
            }
        });
        // The version name from AppInfo is formatted into the str_app_ver string resource.
        versionView.setText(getString(R.string.str_app_ver, AppInfo.getVersionName(this)));

        recommendView = viewRoot.findViewById(R.id.iv_recommend_btn);
        // The initial selected state mirrors the cached recommendation switch.
        recommendView.setSelected(CacheManager.INSTANCE.get(UserSetting.class).isRecommendSwitch());
        recommendView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The view is toggled first and its new selected state is then written back, so
                // the view and the cache stay equal after each click.
                recommendView.setSelected(!recommendView.isSelected());
                CacheManager.INSTANCE.get(UserSetting.class).setRecommendSwitch(recommendView.isSelected());
            }
        });

        autoUnlockView = viewRoot.findViewById(R.id.iv_auto_unlock);
        // Same pattern as the recommendation toggle, backed by the unlock switch in UserSetting.
        autoUnlockView.setSelected(CacheManager.INSTANCE.get(UserSetting.class).isUnlockSwitch());
        autoUnlockView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                autoUnlockView.setSelected(!autoUnlockView.isSelected());
                CacheManager.INSTANCE.get(UserSetting.class).setUnlockSwitch(autoUnlockView.isSelected());
            }
        });
        logoutView = viewRoot.findViewById(R.id.tv_logout);
        // Logout appears only when the cached UserInfo2 reports isBound().
        logoutView.setVisibility( CacheManager.INSTANCE.get(UserInfo2.class).isBound() ? View.VISIBLE : View.GONE);
        logoutView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                TwoBtnConfirmDialog.show(getSupportFragmentManager(),
                        getResources().getString(R.string.str_logout),
                        getResources().getString(R.string.str_logout_dlg_content))
                        .setOnDismissListener(b -> {
                            if(b!=null&&b){
                                presenter.logout();
                            }
                        });
            }
        });


        cancellationView = viewRoot.findViewById(R.id.tv_cancellation);
        // Cancellation follows the same isBound() visibility rule as logout.
        cancellationView.setVisibility(CacheManager.INSTANCE.get(UserInfo2.class).isBound() ? View.VISIBLE : View.GONE);
        cancellationView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EradicateActivity.start(SystemSettingActivity.this);
            }
        });

        viewRoot.findViewById(R.id.image_cancel).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                finish();
            }
        });

        viewRoot.findViewById(R.id.iv_teen_btn).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Model 1 is passed together with this screen's hash; a HashHolder carrying that
                // hash is what onAdolescent acts on.
                TeenagerPasswordActivity.launchWithModel(v.getContext(),1,activityHash);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdolescent(HashHolder event){
        // Events carrying any other hash are ignored, so only the instance that launched the
        // teenager screen reacts.
        if(event.hash==activityHash){
            // A non-zero pre-code is re-posted as a new HashHolder so that the subscriber matching
            // that code can react in turn. Zero means there is nothing to relay. This screen then
            // finishes in both cases.
            if (presenter.getPreCode() != 0) {
                EventBus.getDefault().post(new HashHolder(presenter.getPreCode()));
            }
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLogin(LoginEvent event){
        finish();
    }

    /**
     * Acts only when box.o2 is exactly Boolean.TRUE; null or false means the update was declined,
     * and no box (closed by back or a tap outside) that no choice was made.
     */
    private void handleUpdateConfirm(AppUpdateInfo.Data data, ObjBox box){
        if (box == null) return;
        if(Boolean.TRUE.equals(box.o2)){
            // A getWebDownload() of 1 hands the URL to whichever app handles ACTION_VIEW. Any
            // other value, 0 included, downloads it through DownLoadApkService.
            if(data.getWebDownload()==1){
                Uri uri = Uri.parse(data.getUrl());
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setData(uri);
                startActivity(mIntent);
            }else {
                DownLoadApkService.start(this,data.getUrl());
            }
        }
    }

    /**
     * The same data object is captured for the dismissal callback, so the URL and download mode
     * acted on are the ones the dialog displayed.
     */
    public void showUpdateDialog(AppUpdateInfo.Data data) {
        AppUpdateDialog.showUpdate(getSupportFragmentManager(),data).setOnDismissListener(box -> handleUpdateConfirm(data, box));
    }
}
