/*
 * Startup sequencer whose steps run as callbacks. The config request ends in proceed on both
 * success and error, proceed branches on the stored privacy choice, and every path that agrees
 * ends in showSplashAd. Several events can try to leave the splash (the ad finishing, an ad error,
 * the timeout), so openMain is guarded by the mainOpened flag and runs at most once. The activity
 * finishes itself whenever it hands over to another screen.
 */
package com.zenvorio.qingcheng.splash;

import android.content.Intent;
import android.os.Bundle;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvorio.ad.base.AdManager;
import com.zenvorio.ad.base.AdRequest;

import com.zenvorio.qingcheng.MainActivity;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.conf.AppConfBean;
import com.zenvorio.qingcheng.dialog.PrivacyCancelDialog;
import com.zenvorio.qingcheng.dialog.PrivacyConfirmDialog;

import ad.mediation.core.AdRuntime;
import app.bi.BiReporter;
import app.config.bean.AppConfData;
import app.config2.AdManager2;
import app.data.AppInfoConfig;
import app.data.UserSetting;
import app.lib.cache.CacheManager;
import app.main.common.storage.LocalStorage;
import app.oaid.OaidCallback;
import app.oaid.OaidFetcher;
import app.oaid.model.OaidInfo;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;

/**
 * The launcher. It refreshes the app config (bottom menus and the rest), then on first run the privacy terms are asked for (declining once shows the second
 * notice, declining again opens the basic-mode page); once agreed, the device id, the device login and the
 * ad layer's start configs are fetched, the splash ad (site 201) shows
 * and, when it ends (closed, failed or none) or at the splash timeout, MainActivity opens with the
 * launch extras (a history notification's drama) handed on.
 */
public class SplashActivity extends AppCompatActivity {

    /** The splash timeout of the ad base (YYAdSplashActivity): the longest the splash stays up. */
    private static final long SPLASH_TIMEOUT = 6500L;

    /**
     * Set by the first openMain call; later calls from the ad callbacks or the timeout return
     * early.
     */
    private boolean mainOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The data is cached inside then, before the main-thread success handler runs. An error
        // still calls proceed, so a failed config request never blocks startup.
        HttpClient.request(new RequestBuilder2<AppConfBean>() {
            {
                setUrl("https://api.backend.example/gateway/gozili/app/config/getAppConf");
            }
        }).then(bean -> {
            if (bean.getData() != null) {
                CacheManager.INSTANCE.put(AppConfData.class, bean.getData());
            }
        }).onSuccess(Dispatcher.MAIN, bean -> proceed()).onError(Dispatcher.MAIN, e -> proceed()).start();
    }

    private void proceed() {
        // The request can finish after the user has left; a finishing activity starts no dialog or
        // ad.
        if (isFinishing()) {
            return;
        }
        if (CacheManager.INSTANCE.get(UserSetting.class).isPrivacyAgreement()) {
            showSplashAd();
        } else {
            askPrivacy();
        }
    }

    private void askPrivacy() {
        PrivacyConfirmDialog.show(getSupportFragmentManager()).setOnDismissListener(agreed -> {
            if (Boolean.TRUE.equals(agreed)) {
                agree();
            } else {
                PrivacyCancelDialog.show(getSupportFragmentManager()).setOnDismissListener(again -> {
                    if (Boolean.TRUE.equals(again)) {
                        agree();
                    } else {
                        // A second decline leaves the normal flow: the basic-mode page opens and
                        // the splash finishes without any ad.
                        startActivity(new Intent(this, BaseModeDetailActivity.class));
                        finish();
                    }
                });
            }
        });
    }

    private void agree() {
        // The agreement is stored before the ad, so the next launch skips both dialogs.
        CacheManager.INSTANCE.get(UserSetting.class).setPrivacyAgreement(true);
        showSplashAd();
    }

    /**
     * Once agreed, each start: the device id (OAID) for the app's signed requests and the ad layer, the
     * device login (the user's active tags for the pop ads), and the ad layer's start configs (YYAdSplash).
     */
    private void startAfterConsent() {
        // The lookup is asynchronous and its errors are ignored, so the splash never waits for it
        // and the OAID stays unset on failure.
        OaidFetcher.fetchOaid(getApplicationContext(), new OaidCallback() {
            @Override
            public void onCallback(@NonNull OaidInfo oaidInfo) {
                CacheManager.INSTANCE.get(AppInfoConfig.class).setOaid(oaidInfo.getOAID());
                AdRuntime.oaid = oaidInfo.getOAID();
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        BiReporter.reportLogin();
        AdManager2.getInstance().refreshSplash();
    }

    private void showSplashAd() {
        startAfterConsent();
        FrameLayout container = findViewById(R.id.splash_ad_container);
        // Other response codes do nothing, and the splash waits for a closing code or the timeout.
        AdManager.forActivity(this, 201).requestAd(container, new AdRequest())
                .onSuccess(response -> {
                    // 3 closed, 6 no ad, 7 failed: the splash is over
                    if (response.code == 3 || response.code == 6 || response.code == 7) {
                        openMain();
                    }
                })
                .onError(Dispatcher.MAIN, e -> openMain());
        // Safety net: if no callback ends the splash, openMain runs 6.5 s after the request; when
        // the ad already ended it at, say, 4 s, this call returns at once.
        container.postDelayed(this::openMain, SPLASH_TIMEOUT);
    }

    private void openMain() {
        if (mainOpened || isFinishing()) {
            return;
        }
        mainOpened = true;
        LocalStorage.put("isMainHasStart", true);
        Intent intent = new Intent(this, MainActivity.class);
        // Copying the launch extras lets a notification's drama reach MainActivity; a plain launch
        // has no extras and copies nothing.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
