/*
 * Adapts one Sigmob native ad item to the app's NativeAdObject so shared rendering code can read
 * its texts, images, size and app details and bind views for exposure and click tracking. Material
 * type 2 takes the video paths (video size, pause, resume, media binding) and type 1 takes the
 * image list; any other type reports a size of 0. registerViewForInteraction hands the container
 * and click views to the SDK and forwards its exposure and click events to the base class. destroy
 * releases both the item and the unifiedAd that loaded it.
 */
package app.ad.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.sdk.base.models.SigImage;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.AdAppInfo;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeUnifiedAd;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.request.AdRequest2;
import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAdObject;
import ad.sdk.report.bid.model.BiddingReportBean;

public class NativeAdAdapter extends NativeAdObject<WindNativeAdData, View> {
    /**
     * Assigned by NativeAdLoader; every adapter from one load gets the same unified ad, so
     * destroying any one of them destroys that shared object.
     */
    public WindNativeUnifiedAd unifiedAd;

    public NativeAdAdapter(WindNativeAdData nativeAdData, AdRequest2 adRequest2) {
        super(nativeAdData, adRequest2);
    }


    @Override
    public int width() {
        if (getMaterialType() == 2 &&
                nativeAd != null) {
            return nativeAd.getVideoWidth();

        } else if (getMaterialType() == 1 &&
                nativeAd != null) {
            // The loop returns on its first element, so only the first image's width counts; an
            // empty list falls through to 0.
            for (SigImage image : nativeAd.getImageList()) {
                return image.getWidth();
            }
        }
        return 0;
    }

    @Override
    public void pause() {
        if (getMaterialType() == 2 && nativeAd != null) {
            nativeAd.pauseVideo();
        }
    }

    @Override
    public View getLogoView() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return "";
    }

    @Override
    public void biddingSuccess(int secondEcpm) {

    }

    @Override
    public void biddingFail(int winEcpm, int lossReason, String winAdnId, BiddingReportBean biddingReportBean) {

    }

    @Override
    public String getIconUrl() {
        if (nativeAd != null) {
            return nativeAd.getIconUrl();
        }
        return "";
    }

    @Override
    public String buttonStr() {
        if (nativeAd != null) {
            return nativeAd.getCTAText();
        }
        return "";
    }

    @Override
    public String getTitle() {
        if (nativeAd != null) {
            return nativeAd.getTitle();
        }
        return "";
    }

    @Override
    public String getDesc() {
        if (nativeAd != null) {
            return nativeAd.getDesc();
        }
        return "";
    }

    @Override
    public List<String> getImageUrls() {
        List<String> images = new ArrayList<>();
        if (nativeAd != null) {
            List<SigImage> imageList = nativeAd.getImageList();
            if (imageList != null) {
                for (SigImage image : imageList) {
                    // Images with empty URLs are skipped, and a non-empty video cover URL is added
                    // after all image URLs; with no nativeAd the list is empty.
                    if (TextUtils.isEmpty(image.getImageUrl())) {
                        continue;
                    }
                    images.add(image.getImageUrl());
                }
            }
            if (!TextUtils.isEmpty(nativeAd.getVideoCoverImageUrl())) {
                images.add(nativeAd.getVideoCoverImageUrl());
            }
        }
        return images;
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App details are built only when the behavior is 12; otherwise, or when the SDK has no
        // app info, null is returned.
        if (getBehavior() != 12) {
            return null;
        }
        AdAppInfo appInfo = nativeAd != null ? nativeAd.getAdAppInfo() : null;
        if (nativeAd == null || appInfo == null) {
            return null;
        }
        YYAdAppInfo ada = new YYAdAppInfo("sigmobsdk", appInfo.getAppName(), appInfo.getAuthorName(), appInfo.getVersionName(), "");
        // A permissions URL wins; the inline permission list is parsed only when that URL is
        // empty.
        if (!TextUtils.isEmpty(appInfo.getPermissionsUrl())) {
            ada.setPermissionsUrl(appInfo.getPermissionsUrl());
        } else if (!TextUtils.isEmpty(appInfo.getPermissions())) {
            try {
                String permissions = appInfo.getPermissions();
                // The first and last characters are cut off and double quotes removed before
                // splitting on commas, so ["a","b"] yields keys a and b, each mapped to the same
                // fixed label; a one-character string makes substring throw, and the catch leaves
                // the map unset.
                permissions = permissions.substring(1, permissions.length() - 1).replace("\"", "");
                String[] splitAtStr = permissions.split(",");
                Map<String, String> map = new HashMap<>();
                for (String str : splitAtStr) {
                    map.put(str, "权限");
                }
                ada.setPermissionsMap(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ada.setPrivacyAgreement(appInfo.getPrivacyAgreementUrl());
        // A description URL is preferred; plain description text is used only when the URL is
        // empty, and setIntroduceTxt(true) marks it as text.
        if (!TextUtils.isEmpty(appInfo.getDescriptionUrl())) {
            ada.setIntroduce(appInfo.getDescriptionUrl());
        } else if (!TextUtils.isEmpty(appInfo.getDescription())) {
            ada.setIntroduce(appInfo.getDescription());
            ada.setIntroduceTxt(true);
        }

        ada.setApkSizeBytes(appInfo.getAppSize());
        return ada;
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.getAdLogo();
    }

    @Override
    public View getNativeView(Context context) {
        return null;
    }

    @Override
    public String getPendantUrl() {
        return "";
    }


    @Override
    public int height() {
        if (getMaterialType() == 2 && nativeAd != null) {
            return nativeAd.getVideoHeight();
        } else if (getMaterialType() == 1 && nativeAd != null) {
            // Same first-element rule as width, using the first image's height.
            for (SigImage image : nativeAd.getImageList()) {
                return image.getHeight();
            }
            return 0;
        }
        return 0;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isVerticalAd() {
        // Compares the sizes above: 720 by 1280 is vertical, while equal sizes, including both 0
        // for other material types, are not.
        return width() < height();
    }

    @Override
    public boolean recordShouldExposed() {
        return true;
    }

    @Override
    public boolean isValid() {
        // Valid for 2,400,000 ms (40 minutes) from the load time in commonParams.
        return System.currentTimeMillis() - commonParams().loadTime() <= 2400000L;
    }

    @Override
    public void resume() {
        if (getMaterialType() == 2 && nativeAd != null) {
            nativeAd.resumeVideo();
        }
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (unifiedAd != null) {
            unifiedAd.destroy();
        }
        super.destroy();
    }

    @Override
    public void registerViewForInteraction(View adContainer, View videoPlayerView, View closeBtn,
                                           List<View> clickViewList, List<View> creativeViewList, List<View> directDownloadList,
                                           AdListener2 adListener) {
        // The base class registration runs first; the SDK binding below is skipped when there is
        // no item.
        super.registerViewForInteraction(adContainer, videoPlayerView, closeBtn, clickViewList, creativeViewList, directDownloadList, adListener);

        if (nativeAd == null) {
            return;
        }
        // A media view is bound only for type 2 items and only when the player view is a
        // ViewGroup; its video callbacks are ignored.
        if (videoPlayerView instanceof ViewGroup && getMaterialType() == 2) {
            nativeAd.bindMediaView((ViewGroup) videoPlayerView, new WindNativeAdData.NativeADMediaListener() {
                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoCompleted() {

                }

                @Override
                public void onVideoError(WindAdError error) {

                }

                @Override
                public void onVideoLoad() {

                }
            });
        }
        // Exposure and click events from the SDK are forwarded to the base class; errors and
        // detail-page events are ignored.
        nativeAd.bindViewForInteraction(adContainer, clickViewList, creativeViewList, null, new NativeADEventListener() {
            @Override
            public void onAdExposed() {
                // The qualifier is needed because this listener declares its own onAdExposed;
                // without it the call would recurse into itself.
                NativeAdAdapter.this.onAdExposed();
            }

            @Override
            public void onAdClicked() {
                onAdClick();
            }

            @Override
            public void onAdError(WindAdError windAdError) {

            }

            @Override
            public void onAdDetailShow() {

            }

            @Override
            public void onAdDetailDismiss() {

            }

        });
    }
}
