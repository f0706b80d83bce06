/*
 * Wraps an NativeAd2 response as a self-rendered (non-express) custom native ad for the mediation
 * SDK. The constructor copies the response's text, images, app info, interaction type and pricing
 * extras into the base class. registerView then runs once: on the main dispatcher it wraps the
 * caller's template in an SDK-specific root container, wraps the template's media view in a video
 * container, fills the logo view and registers both containers with the response through
 * doRegister. Lifecycle and bidding callbacks are forwarded to the same response, and the
 * response's click and exposure events are relayed back through callAdClick and callAdShow.
 */
package com.evveza.ad.partner.grm.cum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alimm.tanx.core.ad.view.TanxAdView;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.heytap.msp.mobad.api.params.MediaView;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.hihonor.adsdk.picturetextad.PictureTextAdRootView;
import com.lrz.coroutine.Dispatcher;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.ad.partner.tanx.adView.YYTanXFeedAdView;
import com.evveza.common.glide.YYImageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.sdk.AdSdk;
import ad.callback.AdWrapper;
import ad.error.model.AdResponseHelper;
import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.nativeholder.NativeAdHolder;
import app.ad.tanx.feed.TanxFeedAdView;
import ad.sdk.report.bid.model.BiddingReportBean;
import app.coroutine.task.scheduler.TaskScheduler;

public class GrmCustomNativeAd extends MediationCustomNativeAd {

    /**
     * Source of every value and event in this adapter; it stays null only when the constructor
     * received null, which is why each method checks it.
     */
    private NativeAd2 response;

    /**
     * Set by the first registerView call so that later calls return at once and the template is
     * not wrapped or registered a second time.
     */
    public boolean isExeRegister = false;

    /**
     * True once the view has been registered early in registerView; the main-thread block then
     * skips its own doRegister so the response is not registered twice.
     */
    public boolean register = false;

    public GrmCustomNativeAd(NativeAd2 response) {
        // With a null response, nothing is copied and the base class keeps its defaults, leaving
        // an ad with no title, images or extras.
        if (response == null) {
            return;
        }
        this.response = response;
        // App info is optional; when it is absent, neither the source nor the download app info is
        // set.
        YYAdAppInfo appInfo = response.getAppInfo();
        if (appInfo != null) {
            setSource(appInfo.appName);

            MediationNativeAdAppInfo info = new MediationNativeAdAppInfo();
            info.setAppName(appInfo.appName);
            info.setAuthorName(appInfo.authorName);
            info.setPermissionsUrl(appInfo.permissionsUrl);
            info.setPrivacyAgreement(appInfo.privacyAgreement);
            info.setVersionName(appInfo.versionName);
            setNativeAdAppInfo(info);
        }

        setDescription(response.getDesc());
        setTitle(response.getTitle());
        setActionText(response.buttonStr());
        setIconUrl(response.getIconUrl());
        setExpressAd(false);

        // Set interaction type
        int behavior = response.commonParams().getBehavior();
        // Maps the response's behavior code to the mediation interaction type: 12 gives 4, 10
        // gives 3, and any other code, such as 0, falls back to -1.
        if (behavior == 12) {
            setInteractionType(4);
        } else if (behavior == 10) {
            setInteractionType(3);
        } else {
            setInteractionType(-1);
        }

        // Material type 2 is given a single image with mode 15 or 5, and every other type gets the
        // full image list with mode 16 or 3; in both branches the vertical flag picks the mode.
        if (response.commonParams().getMaterialType() == 2) {
            if(response.isVerticalAd()){
                setAdImageMode(15);
            } else {
                setAdImageMode(5);
            }
            List<String> imageUrls = response.getImageUrls();
            // Size is copied only together with an image, so an empty or null URL list leaves the
            // image URL, width and height unset.
            if (imageUrls != null && !imageUrls.isEmpty()) {
                setImageUrl(imageUrls.get(0));
                setImageHeight(response.height());
                setImageWidth(response.width());
            }

        } else {
            if(response.isVerticalAd()){
                setAdImageMode(16);
            } else {
                setAdImageMode(3);
            }
            List<String> imageUrls = response.getImageUrls();
            if (imageUrls != null && !imageUrls.isEmpty()) {
                // The whole list goes to the base class, and its first entry also serves as the
                // main image, so a three-URL list yields the list plus URL 0.
                setImageList(imageUrls);
                setImageUrl(imageUrls.get(0));
                setImageHeight(response.height());
                setImageWidth(response.width());
            }
        }

        // Pricing and request ids are passed through as media extra info, where mediation callers
        // can read them under these string keys.
        Map<String, Object> map = new HashMap<>();
        map.put("weight", response.commonParams().getAdPriceWeight());
        map.put("abs_cp", response.commonParams().getAbsCp());
        map.put("cp", response.commonParams().getCp());
        map.put("real_requestId", response.commonParams().getRealRequestId());
        map.put("real_placeId", response.commonParams().getRequestPlaceId());
        // Reads the refresh time through the slot's content item and banner objects, so each of
        // them must be present on the response.
        map.put("banner_refrehTime", response.commonParams().getSlot().adContentItem.banner.refreshTime);

        setMediaExtraInfo(map);
    }

    @Override
    public View getExpressView() {
        // Although setExpressAd(false) marks this as self-rendered, the response's own view is
        // still offered here, built with the SDK-wide context rather than an activity.
        if (response != null) {
            return response.getView(AdSdk.getContext());
        }
        return super.getExpressView();
    }

    @Override
    public boolean hasDislike() {
        // No dislike option is offered to the mediation layer for these ads.
        return false;
    }

    @Override
    public TTFeedAd.CustomizeVideo getNativeCustomVideoReporter() {
        return super.getNativeCustomVideoReporter();
    }

    @Override
    public String getVideoUrl() {
        return super.getVideoUrl();
    }

    @Override
    public void onDestroy() {
        // The response call is scheduled on the main dispatcher, while the super call runs on the
        // calling thread; pause and resume below follow the same pattern.
        TaskScheduler.runOn(Dispatcher.MAIN, () -> {
            if (response != null) {
                response.destroy();
            }
        });
        super.onDestroy();
    }

    @Override
    public void onPause() {
        TaskScheduler.runOn(Dispatcher.MAIN, () -> {
            if (response != null) {
                response.pause();
            }
        });
        super.onPause();
    }

    @Override
    public void onResume() {
        TaskScheduler.runOn(Dispatcher.MAIN, () -> {
            if (response != null) {
                response.resume();
            }
        });
        super.onResume();
    }

    @Override
    public void receiveBidResult(boolean isWin, double winPrice, int reason, @Nullable Map<String, Object> extra) {
        // The win price is narrowed to an int before it is forwarded, so a win at 12.9 reports 12
        // and a loss at 8.5 reports 8.
        super.receiveBidResult(isWin, winPrice, reason, extra);
        if (isWin) {
            if (response != null) {
                response.biddingSuccess((int) winPrice);
            }
        } else {
            if (response != null) {
                // Only loss reason 2 is passed through unchanged; every other reason is reported
                // as 0, together with an empty message and a new, empty report bean.
                response.biddingFail((int) winPrice, reason == 2 ? 2 : 0, "", new BiddingReportBean());
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void registerView(Activity hostActivity, ViewGroup viewGroup, List<View> clickViewList, List<View> creativeViewList, List<View> dislikeViewList, MediationViewBinder mediationViewBinder) {
        // Mediation may call registerView more than once for the same ad; only the first call gets
        // past this flag.
        if (isExeRegister) {
            return;
        }
        isExeRegister = true;
        super.registerView(hostActivity, viewGroup, clickViewList, creativeViewList, dislikeViewList, mediationViewBinder);

        /** domob主动注册
         */
        if (response != null && "domob".equals(response.commonParams().getCp())) {
            // This early registration uses the caller's template as the root and passes no video
            // container; the flag set next stops the main-thread block from registering again.
            doRegister(viewGroup, null, clickViewList, creativeViewList, dislikeViewList);
            register = true;
        }

        // All view-tree changes happen inside this block on the main dispatcher, so they may run
        // after registerView has already returned.
        TaskScheduler.runOn(Dispatcher.MAIN, () -> {
            try {

                if (response == null || viewGroup == null) {
                    return;
                }
                // The parent is read before createRootContainer runs, because that call can detach
                // viewGroup, and the root must later go into this original parent.
                ViewParent adContainer = viewGroup.getParent();
                ViewGroup rootView = createRootContainer(
                        viewGroup.getContext(),
                        response.commonParams().getCp(),
                        viewGroup);

                // A tanx-backed response must be bound to its own ad view type before the view
                // tree is rearranged.
                if (response instanceof TanxFeedAdView && rootView instanceof TanxAdView) {
                    ((TanxFeedAdView) response).bindAdView((TanxAdView) rootView);
                }

                if (rootView != null) {
                    // The root container may still sit in another parent, for example from an
                    // earlier attach, and a view can have only one parent.
                    ViewParent rootViewParent = rootView.getParent();
                    if (rootViewParent != null) {
                        ((ViewGroup) rootViewParent).removeView(rootView);
                    }
                    // Swaps the template out of its parent and puts the root container in its
                    // place; the root is appended at the end rather than at the template's old
                    // index.
                    if (adContainer instanceof ViewGroup) {
                        ((ViewGroup) adContainer).removeView(viewGroup);
                        ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
                        // The template's own params object gets a wrap-content height and is
                        // handed to the root, so the root takes over the template's width and
                        // margins.
                        if (params != null) {
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            rootView.setLayoutParams(params);
                        }
                        // Compared by hashCode, this skips the add when the root is the parent
                        // itself, which would otherwise nest a view inside itself.
                        if (rootView.hashCode() != adContainer.hashCode()) {
                            ((ViewGroup) adContainer).addView(rootView);
                        }
                    }
                    // After the swap the template fills the root's width and is centred, using
                    // params that match the root's layout type when it is a FrameLayout or
                    // RelativeLayout.
                    if (viewGroup instanceof FrameLayout) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;
                        viewGroup.setLayoutParams(params);
                    } else if (viewGroup instanceof RelativeLayout) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        viewGroup.setLayoutParams(params);
                    } else {
                        viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }

                    // For one cp value the template is deliberately not placed inside the root
                    // container.
                    if (!"hcsdk".equals(response.commonParams().getCp())) {
                        if (viewGroup.hashCode() != rootView.hashCode()) {
                            rootView.addView(viewGroup);
                        }
                    }
                } else {
                    // With no SDK-specific container, the template itself becomes the root for
                    // registration and the view tree is left unchanged.
                    rootView = viewGroup;
                }
                // The media view is looked up inside the template by the id that the mediation
                // view binder supplies.
                View mediaView = viewGroup.findViewById(mediationViewBinder.mediaViewId);
                ViewGroup videoView = createVideoContainer(
                        viewGroup.getContext(),
                        response.commonParams().getCp(),
                        response);
                // The video container takes the media view's slot at index 0 of its parent and
                // then wraps the media view, so sibling order ahead of it is kept.
                if (videoView != null && mediaView != null) {
                    ViewParent videoParent = videoView.getParent();
                    if (videoParent != null) {
                        ((ViewGroup) videoParent).removeView(videoView);
                    }
                    ViewParent mediaViewParent = mediaView.getParent();
                    if (mediaViewParent instanceof ViewGroup) {
                        ((ViewGroup) mediaViewParent).removeView(mediaView);
                        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
                        if (layoutParams != null) {
                            videoView.setLayoutParams(layoutParams);
                        }
                        if (videoView.hashCode() != mediaViewParent.hashCode()) {
                            ((ViewGroup) mediaViewParent).addView(videoView, 0);
                        }
                        if (mediaView.hashCode() != videoView.hashCode()) {
                            videoView.addView(mediaView);
                        }
                    }
                } else {
                    // Without a container, the media view itself is used as the video view; the
                    // cast requires it to be a ViewGroup, and any exception in this block ends in
                    // the catch below.
                    videoView = (ViewGroup) mediaView;
                }

                // The logo is filled only when the binder's logo id resolves to an ImageView
                // inside the template.
                View logoView = viewGroup.findViewById(mediationViewBinder.logoLayoutId);
                if (logoView instanceof ImageView) {
                    ImageView iconImageView = (ImageView) logoView;
                    String cp = response.commonParams().getCp();
                    // Known cp values get a bundled logo drawable, set as the background, so any
                    // image already on the view stays on top.
                    if ("baidu".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_bd));
                    } else if ("SHBZ".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_bz));
                    } else if ("domob".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_bririvan));
                    } else if ("guangdiantong".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_gdt));
                    } else if ("honor".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_honor));
                    } else if ("hcsdk".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_hc));
                    } else if ("jdsdk".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_jd));
                    } else if ("kuaishou".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_ks));
                    } else if ("galtedor".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_fl));
                    } else if ("fanweisdk".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_mp));
                    } else if ("oppo".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_op));
                    } else if ("qtt".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_qtt));
                    } else if ("toutiao".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_tt));
                    } else if ("vivo".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_vv));
                    } else if ("bx".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_baixun));
                    } else if ("huaweiapi".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_hw));
                    } else if ("jumo".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_jm));
                    } else if ("jixin".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_jixin));
                    } else if ("kdxf".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_torbevo));
                    } else if ("lx".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_lenovo));
                    } else if ("meituan".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_mt));
                    } else if ("pdd".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_pdd));
                    } else if ("pexinapi".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_px));
                    } else if ("360api".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_360));
                    } else if ("tairui".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_tr));
                    } else if ("yj".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_youjing));
                    } else if ("evveza".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_evveza));
                    } else if ("zyghapi".equals(cp)) {
                        iconImageView.setBackground(hostActivity.getResources().getDrawable(R.mipmap.yyad_logo_com_zygh));
                    } else {
                        // For any other cp the response's own bitmap is preferred, then its logo
                        // URL loaded through YYImageUtil; with neither, the view is left as it
                        // was.
                        Bitmap logoBitmap = response.getLogoBitmap(hostActivity);
                        if (logoBitmap != null) {
                            iconImageView.setImageBitmap(logoBitmap);
                        } else if (!TextUtils.isEmpty(response.getLogoUrl())) {
                            YYImageUtil.loadImage(hostActivity, response.getLogoUrl(), iconImageView);
                        }
                    }
                }

                // Registration comes last so the response sees the final root and video containers
                // in place.
                if (!register) {
                    doRegister(rootView, videoView, clickViewList, creativeViewList, dislikeViewList);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Prefers a root container the response builds itself; if the response has none, it picks one
     * of several SDK container classes by cp, and returns null for every other cp.
     */
    private ViewGroup createRootContainer(Context context, String cp, ViewGroup viewGroup) {
        ViewGroup rootView = response.getRootViewDynamic(context);
        if (rootView != null) {
            // A dynamic root takes over the template: it is detached from its current parent and
            // handed to the response through attachView.
            ViewGroup adContainer = (ViewGroup) viewGroup.getParent();
            if (adContainer != null) {
                adContainer.removeView(viewGroup);
            }
            response.attachView(viewGroup);
        } else {
            if ("vivo".equals(cp)) {
                rootView = new VivoNativeAdContainer(context);
            } else if ("oppo".equals(cp)) {
                rootView = new NativeAdvanceContainer(context);
            } else if ("guangdiantong".equals(cp)) {
                rootView = new NativeAdContainer(context);
            } else if ("honor".equals(cp)) {
                rootView = new PictureTextAdRootView(context);
            } else if ("tanxsdk".equals(cp)) {
                rootView = new YYTanXFeedAdView(context);
            }
        }
        return rootView;
    }

    /**
     * Builds the container that will wrap the media view, choosing an SDK media class by cp and
     * otherwise falling back to the response's own view when it is a ViewGroup.
     */
    private ViewGroup createVideoContainer(Context context, String cp, NativeAd2 response) {
        ViewGroup videoBox;
        if ("vivo".equals(cp)) {
            videoBox = new NativeVideoView(context);
        } else if ("oppo".equals(cp)) {
            videoBox = new MediaView(context);
        } else if ("guangdiantong".equals(cp) || "fanweisdk".equals(cp) || "galtedor".equals(cp)) {
            videoBox = new com.qq.e.ads.nativ.MediaView(context);
        } else if ("hcsdk".equals(cp)) {
            videoBox = new com.elravo.api.MediaView(context);
            // This media class shows nothing by itself; it needs the underlying native ad, which
            // only a NativeAdHolder response can supply.
            if (response instanceof NativeAdHolder) {
                ((com.elravo.api.MediaView) videoBox).setNativeAd(((NativeAdHolder) response).getNativeAd());
            }
        } else {
            // This is the same call that getExpressView uses, but here a view that is not a
            // ViewGroup counts as having no container.
            View view = response.getView(context);
            if (view instanceof ViewGroup) {
                videoBox = (ViewGroup) view;
            } else {
                videoBox = null;
            }
        }
        // Every container fills its parent's width and wraps its content height; registerView may
        // later replace these params with the media view's own.
        if (videoBox != null) {
            videoBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return videoBox;
    }

    /**
     * Registers the root and video containers with the response and turns its listener events into
     * mediation callbacks; it is called either early with no video view or at the end of the
     * main-thread block.
     */
    private void doRegister(ViewGroup rootView, ViewGroup videoView, List<View> clickViewList, List<View> creativeViewList, List<View> dislikeViewList) {
        response.registerViewForInteraction(rootView, videoView, null,
                clickViewList, creativeViewList, dislikeViewList, new AdListener2() {
                    @Override
                    public void onAdClick(AdWrapper response) {
                        // Each click and exposure that the response reports is forwarded to the
                        // mediation base class.
                        callAdClick();
                    }

                    @Override
                    public void onAdExposed(AdWrapper response) {
                        callAdShow();
                    }

                    // Errors, closes and download-dialog events are received here but not passed
                    // on.
                    @Override
                    public void onAdError(int i, String s) {

                    }

                    @Override
                    public void onAdClose(AdWrapper response) {

                    }

                    @Override
                    public void onAdShown() {
                        // Shown and loaded events are handed to AdResponseHelper along with this
                        // listener instead of being relayed to the mediation layer.
                        AdResponseHelper.handleListener(this);
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }

                    @Override
                    public void onStartDownload() {

                    }

                    @Override
                    public void onAdLoaded(AdWrapper wrapper) {
                        AdResponseHelper.handleAdEvent(this, wrapper);
                    }
                });
        // Runs right after registration and is given the same root container that was just
        // registered.
        response.viewWillAppear(rootView);
    }
}
