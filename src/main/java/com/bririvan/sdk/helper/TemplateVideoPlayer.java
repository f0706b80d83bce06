/*
 * Binds BaseVideoPlayer to a feed ad layout. It finds the container, cover, loading and texture
 * views by id, shows the container, and starts playback only once the TextureView reports an
 * available surface. Surface callbacks are routed by playState, so a recreated surface during
 * playback is re-attached to the existing MediaPlayer, while a finished or failed player is left
 * alone. Ad show events go to the supplied listener.
 */
package com.bririvan.sdk.helper;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.bririvan.sdk.ads.R;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.device.ViewUtils;
import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;

import java.io.File;

/**
 * 功能介绍 : 信息流视频播放
 */
public class TemplateVideoPlayer extends BaseVideoPlayer {

    public DMTemplateAd.AdListener adListener;

    public TemplateVideoPlayer(Context context, DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad, View view, File localFile, String remoteUrl, String onlineUrl,
            boolean muted, DMTemplateAd.AdListener adListener) {
        // The fixed log tag replaces any tag from callers. Any exception from the lookups below,
        // such as from a null view or a missing texture view, goes to playError.
        super(context, ad, localFile, remoteUrl, onlineUrl, muted, "Nova->模板信息流播放器->");
        try {
            this.adListener = adListener;
            ViewUtils.show(view.findViewById(R.id.dm_ads_feed_video_parent));
            this.coverView = view.findViewById(R.id.dm_ads_feed_video_cover);
            this.loadingView = view.findViewById(R.id.dm_ads_feed_video_loading_img);
            this.textureView = view.findViewById(R.id.dm_ads_feed_video_view);
            //监听Surface可用状态,Surface被创建或者被用户改变大小，没有释放时
            this.textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    try {
                        // While PLAYING, the existing player is given a Surface over the new
                        // texture instead of being restarted.
                        if (playState == State.PLAYING) {
                            //  播放中,重新绑定
                            Logger.error(logTag + "播放中 Surface 重建,重新绑定");
                            if (null != mediaPlayer) {
                                // 将 mediaPlayer 与新创建的 Surface 绑定
                                mediaPlayer.setSurface(new Surface(surface));
                            }
                        } else if (playState == State.COMPLETE) {
                            //  已播放完成,忽略
                            Logger.error(logTag + "已播放完成,忽略");
                        } else if (playState == State.ERROR) {
                            //  已播放错误,忽略
                            Logger.error(logTag + "视频播放失败,忽略");
                        } else {
                            //  初始化
                            Logger.debug(logTag + "TextureView 可用,可以开始播放视频");
                            // INIT is the only state left here, so startPlay, which wraps the
                            // current SurfaceTexture, runs only after that texture exists.
                            startPlay();
                        }
                    } catch (Throwable e) {
                        Logger.error(logTag + "onSurfaceTextureAvailable异常: " + e);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning true lets the TextureView release the SurfaceTexture itself once
                    // it is destroyed.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        } catch (Throwable e) {
            playError("初始化异常: " + e);
        }
    }

    @Override
    public void notifyAdShow() {
        // Called from onPrepared and from a cover loaded after a playback error; without a
        // listener nothing happens.
        if (null != adListener) {
            adListener.onAdShow();
        }
    }
}
