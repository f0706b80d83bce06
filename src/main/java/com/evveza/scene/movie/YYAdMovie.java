/*
 * Scene of type 3 that, each time it is shown, requests the ad config for book id 0. It hands the
 * video up/down settings to one VideoPopAdController that lives as long as the scene. getMovieData
 * and getPool return that same controller, so both callers see the settings applied here. A
 * failure or a null config leaves the controller's earlier settings in place.
 */
package com.evveza.scene.movie;

import android.app.Activity;

import com.evveza.scene.base.AdVirtualScene;

import app.base.net.http.callback.AdCallback;
import app.config.model.AdConfig2;
import app.ad.reader.popup.VideoPopAdController;
import app.ad.reader.callback.ReadSupportListener;

/**
 * 请求影视的广告
 * */
public class YYAdMovie extends AdVirtualScene implements ReadSupportListener {

    public final VideoPopAdController movieData = new VideoPopAdController();

    public YYAdMovie() {
        super(3);
    }

    private void requestMovieData() {
        requestConfig(0, new AdCallback<AdConfig2>() {
            @Override
            public void onSuccess(AdConfig2 adConfig2) {
                if (adConfig2 == null) {
                    return;
                }
                // Replaces the controller's config on every successful show.
                YYAdMovie.this.movieData.setAdConfig(adConfig2.videoUpDownAdCfg);
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    @Override
    public void onShow(Activity activity) {
        super.onShow(activity);
        // The parent scene's show handling runs before the config request.
        requestMovieData();

    }

    public VideoPopAdController getMovieData() {
        return movieData;
    }

    /** The video pop-ad gate, as the video screen handlers reach it. */
    public VideoPopAdController getPool() {
        return movieData;
    }

    @Override
    public void onLoadFailed(int adBookId) {
        ReadSupportListener.super.onLoadFailed(adBookId);
    }

    @Override
    public void requestConfig(int bookId, AdCallback callback) {
        // Delegates to the interface default, which requestMovieData calls with book id 0.
        ReadSupportListener.super.requestConfig(bookId, callback);
    }
}
