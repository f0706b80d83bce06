/*
 * Wraps one SDK native advance item as the app's native ad. Text and image getters read from the
 * item, views are bound to SDK containers, and bidding results are reported back to it.
 * registerViewForInteraction expects the container and media types that getRootViewDynamic and
 * getMediaGroup create. It routes the SDK's show, click and error events into the base class's
 * exposure, click and error handlers. The view lifecycle hooks forward to AdInteractionHelper, and
 * destroy releases the SDK item before the base cleanup runs.
 */
package app.ad.oppo.nativeload;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceComplianceInfo;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.INativeComplianceListener;
import com.heytap.msp.mobad.api.params.MediaView;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.report.bid.model.BiddingReportBean;
import ad.callback.AdInteractionHelper;
import ad.sdk.model.view.base.NativeAdObject;
import ad.error.model.AdListener2;
import ad.request.AdRequest2;

public class OppoNativeAd extends NativeAdObject<INativeAdvanceData, View> implements NativeComplianceAd {
    public OppoNativeAd(INativeAdvanceData oppoRewardAd, AdRequest2 adSlot) {
        super(oppoRewardAd, adSlot);
    }

    @Override
    public String getTitle() {
        // A null item yields empty strings from the text getters, but null from the URL and list
        // getters.
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getTitle();
    }

    @Override
    public String getDesc() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getDesc();
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public String getIconUrl() {
        if (nativeAd == null) {
            return null;
        }
        // Only the first icon file is used, and a missing or empty list gives null.
        if (nativeAd.getIconFiles() != null && nativeAd.getIconFiles().size() > 0) {
            return nativeAd.getIconFiles().get(0).getUrl();
        }
        return null;
    }

    @Override
    public View getLogoView() {
        return null;
    }

    @Override
    public String getPendantUrl() {
        return null;
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public View getNativeView(Context context) {
        return null;
    }

    @Override
    public ViewGroup getRootViewDynamic(Context context) {
        return new NativeAdvanceContainer(context);
    }

    @Override
    public ViewGroup getMediaGroup(Context context) {
        return new MediaView(context);
    }


    @Override
    public int height() {
        return 0;
    }

    @Override
    public int width() {
        return 0;
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) {
            return null;
        }
        // The list holds at most one URL: the first image file, else the first icon file. With
        // neither, the method returns null rather than an empty list.
        if (nativeAd.getImgFiles() != null && nativeAd.getImgFiles().size() > 0) {
            List<String> listImg = new ArrayList<>();
            listImg.add(nativeAd.getImgFiles().get(0).getUrl());
            return listImg;
        } else if (nativeAd.getIconFiles() != null && nativeAd.getIconFiles().size() > 0) {
            List<String> listImg = new ArrayList<>();
            listImg.add(nativeAd.getIconFiles().get(0).getUrl());
            return listImg;
        }
        return null;
    }

    @Override
    public boolean isValid() {
        // Valid for 30 minutes, or 1,800,000 ms, after loadAdTime. For example, an ad loaded 29
        // minutes ago is valid, while one loaded exactly 30 minutes ago is not, because the
        // comparison is strict.
        return System.currentTimeMillis() - loadAdTime < 30 * 60 * 1000;
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App info exists only for download ads whose item carries compliance info. The developer
        // name and version come from that info, and the second and fifth fields are empty strings.
        if (!isDownload() || nativeAd == null) {
            return null;
        }
        INativeAdvanceComplianceInfo info = nativeAd.getComplianceInfo();
        if (info == null) {
            return null;
        }
        return new YYAdAppInfo(getCp(), "", info.getDeveloperName(), info.getAppVersion(), "");
    }


    @Override
    public void destroy() {
        if (nativeAd != null) {
            // The SDK item is released first, then the base class cleans up.
            nativeAd.release();
        }
        super.destroy();
    }

    @Override
    public void viewAppear() {

        AdInteractionHelper.onAdShown(this);
    }

    @Override
    public void viewWillAppear(View view) {

        // The appearing view is handed on as a click through AdInteractionHelper.onViewClick.
        AdInteractionHelper.onViewClick(this, view);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public void viewDisappear() {

        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public String buttonStr() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getClickBnText();
    }

    public boolean isClickable() {
        return false;
    }


    @Override
    public boolean isVerticalAd() {
        return false;
    }

    @Override
    public void registerViewForInteraction(View root, View mediaView, View logoView, List<View> clickViews, List<View> creativeViews, List<View> imageViews, AdListener2 listener) {
        // The base registration runs even when the SDK item is null. Only the SDK binding below is
        // skipped.
        super.registerViewForInteraction(root, mediaView, logoView, clickViews, creativeViews, imageViews, listener);
        if (nativeAd == null) {
            return;
        }

        // These casts throw ClassCastException unless root and mediaView are the SDK container and
        // media types that getRootViewDynamic and getMediaGroup produce.
        NativeAdvanceContainer nativeAdContainer = (NativeAdvanceContainer) root;
        MediaView adLayout = (MediaView) mediaView;

        // The listener is set before bindToView. SDK show, click and error events then reach
        // onAdExposed, onAdClick and onAdError on the base class.
        nativeAd.setInteractListener(new INativeAdvanceInteractListener() {

            @Override
            public void onShow() {

                onAdExposed();
            }

            @Override
            public void onClick() {

                onAdClick();
            }

            @Override
            public void onError(int code, String error) {

                onAdError(code, error);
            }
        });
        // Only the views in clickViews are registered with the SDK as clickable inside the
        // container.
        nativeAd.bindToView(root.getContext(), nativeAdContainer, clickViews);
        // material type 2 is a video creative
        if (getMaterialType() == 2) {
            // The video playback callbacks are all empty. The media view is bound only so the SDK
            // can render the video.
            nativeAd.bindMediaView(root.getContext(), adLayout, new INativeAdvanceMediaListener() {

                @Override           //开始播放
                public void onVideoPlayStart() {
                }

                @Override           //播放完成
                public void onVideoPlayComplete() {
                }

                @Override           //播放错误
                public void onVideoPlayError(int errorCode, String errorMsg) {
                }
            });
        }
    }

    @Override
    public void biddingSuccess(int price) {
        if (nativeAd != null) {
            // The winning price is passed to notifyRankWin unchanged.
            nativeAd.notifyRankWin(price);
        }
    }

    @Override
    public void biddingFail(int price, int code, String winAd, BiddingReportBean biddingReportBean) {
        if (nativeAd == null) {
            return;
        }
        // Maps the app's loss code to the SDK's: 2 sends 2, 0 sends 1, and any other code sends 4,
        // always with "mob" and the price. For example, biddingFail(500, 0, ...) calls
        // notifyRankLoss(1, "mob", 500).
        if (code == 2) {
            nativeAd.notifyRankLoss(2, "mob", price);
        } else if (code == 0) {
            nativeAd.notifyRankLoss(1, "mob", price);
        } else {
            nativeAd.notifyRankLoss(4, "mob", price);
        }
    }

    @Override
    public void bindComplianceViews(Context context, List<View> privacyView, List<View> permissionView, List<View> appView) {
        if (nativeAd == null) {
            return;
        }
        // Each of the three view lists is bound with its own compliance listener, and all six
        // close and click callbacks do nothing.
        nativeAd.bindToComplianceView(context, privacyView, new INativeComplianceListener() {
            @Override
            public void onClose() {

            }

            @Override
            public void onClick(View view) {

            }
        }, permissionView, new INativeComplianceListener() {
            @Override
            public void onClose() {

            }

            @Override
            public void onClick(View view) {

            }
        }, appView, new INativeComplianceListener() {
            @Override
            public void onClose() {

            }

            @Override
            public void onClick(View view) {

            }
        });
    }
}
