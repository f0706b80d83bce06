/*
 * Shows one interstitial native ad in its own full-screen activity. launch places the ad and the
 * caller's callback in static fields and then starts the activity. onCreate renders that ad, and
 * the callbacks from the ad view are forwarded to the stored listener. Closing or destroying the
 * activity destroys the ad and clears both static fields. On Android 8.0 with a translucent
 * window, reflection clears the declared orientation and orientation requests are ignored. This
 * avoids the platform's rule against non-fullscreen activities fixing orientation.
 */
package com.evveza.ad.partner.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evveza.ad.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import ad.sdk.AdSdk;
import ad.callback.AdWrapper;
import ad.error.model.AdResponseHelper;
import app.ad.insert.impl.InsertCallback;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdItemView;

public class SDKInsertActivity extends FragmentActivity {
    /**
     * Set by launch and read in onCreate. It stays until releaseAd clears it, so it outlives any
     * one activity instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static NativeAd2 activeResponse;
    /**
     * Every forwarded callback checks it for null, so events that arrive after releaseAd are
     * dropped.
     */
    public static InsertCallback activeListener;

    public View closeButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The check must run before super.onCreate, because the platform's orientation check runs
        // inside onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentWindow()) forceUnlockOrientation();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_mix_insert_activity);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        closeButton = findViewById(R.id.ad_mix_insert_ad_close);
        ViewGroup content = findViewById(R.id.ad_mix_insert_ad_root);
        // With no pending ad, renderAd finishes the activity right away.
        renderAd(activeResponse, (FrameLayout) content);
        // The mask is shown only when an ad exists and GDPR mode is on.
        if(null != activeResponse && AdSdk.isGdprEnabled()) {
            findViewById(R.id.ad_mix_insert_mask).setVisibility(View.VISIBLE);
        }
        bindCloseClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs even after a close click has already released the ad. The null checks in releaseAd
        // make the second call harmless.
        releaseAd();
    }

    private void bindCloseClick() {
        closeButton.setOnClickListener((View view) -> {
            handleCloseClick(view);
        });
    }

    private void renderAd(NativeAd2 response, FrameLayout container) {
        if (response == null) {
            finish();
            return;
        }
        if(response.isVerticalAd()) {
            // Vertical ads get one layout value and all other ads get a different one.
            response.setLayout(423);
        } else {
            response.setLayout(424);
        }

        // The view arrives asynchronously, and it is added to the container only in this callback.
        response.createNativeView(SDKInsertActivity.this, view -> {
            bindAdView(container, view);
        });
    }

    private void bindAdView(FrameLayout container, AdItemView view) {
        view.addToParent(container);
        view.registerViewForInteraction(new InsertCallback() {
            @Override
            public void onAdLoaded(AdWrapper response) {
                // Load and show events go to AdResponseHelper instead of the caller's listener.
                AdResponseHelper.handleAdEvent(this, response);
            }

            @Override
            public void onAdShown() {
                AdResponseHelper.handleListener(this);
            }

            @Override
            public void onAdClick(AdWrapper response) {
                if (activeListener != null) {
                    activeListener.onAdClick(response);
                }
            }

            @Override
            public void onAdClose(AdWrapper response) {
                if (activeListener != null) {
                    activeListener.onAdClose(response);
                }
            }

            @Override
            public void onAdError(int code, String message) {
                if(activeListener != null) {
                    activeListener.onAdError(code, message);
                }
            }

            @Override
            public void onStartDownload() {
                if(activeListener != null) {
                    activeListener.onStartDownload();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {
                if(activeListener != null) {
                    activeListener.onDownloadTipsDialogShow();
                }
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                if(activeListener != null) {
                    activeListener.onDownloadTipsDialogDismiss();
                }
            }

            @Override
            public void onAdExposed(AdWrapper response) {
                if(activeListener != null) {
                    activeListener.onAdExposed(response);
                }
            }
        });
    }

    private void handleCloseClick(View it) {
        if (activeResponse == null) {
            finish();
            return;
        }
        // The ad is told about the close before releaseAd destroys it.
        activeResponse.onAdClose();
        releaseAd();
        finish();
    }

    private void releaseAd() {
        if (activeResponse != null) {
            activeResponse.destroy();
        }
        activeResponse = null;
        activeListener = null;
    }

    /**
     * Reads the hidden Window styleable and asks the hidden isTranslucentOrFloating. Any
     * reflection failure returns false, which turns the workaround off.
     */
    private boolean isTranslucentWindow() {
        boolean result = false;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$styleable");
            Field field = clazz.getField("Window");
            int[] windowStyleable = (int[]) field.get(null);
            TypedArray a = obtainStyledAttributes(windowStyleable);
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            // The invoke uses a null receiver, which treats isTranslucentOrFloating as a static
            // method.
            result = (boolean) method.invoke(null, a);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void forceUnlockOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            // Clearing the orientation stored in mActivityInfo keeps the Android 8.0 check from
            // failing for this translucent activity.
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Applies the same condition as onCreate, so later orientation requests are also ignored
        // there.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentWindow()) return;
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Back presses are ignored, so the close button is the only way to leave.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * A second launch before the first activity reads the fields replaces the pending ad and
     * listener.
     */
    public static void launch(Activity activity, NativeAd2 response, InsertCallback listener) {
        activeResponse = response;
        activeListener = listener;
        activity.runOnUiThread(() -> activity.startActivity(new Intent(activity, SDKInsertActivity.class)));
    }
}
