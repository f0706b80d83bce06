/*
 * Binds one ad into the large wall card: title, description, button text, image or video media, a
 * provider logo and an optional app-info block. It then registers the collected views with the ad.
 * bind rebuilds clickViews on every call, clears the last ad's media and image, and fills each
 * part in turn. It ends with registerViewForInteraction, so every clickable view is already in the
 * list. The close button calls onAdClose and then bindItem on the shared listener, which lets the
 * adapter remove the item. A video container is created from the first video ad and kept for later
 * binds.
 */
package com.evveza.ui.activity.wall.adapter.holder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alimm.tanx.core.ad.view.TanxAdView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.glide.YYImageUtil;
import com.evveza.ui.activity.wall.adapter.base.YYAdViewHolder;

import java.lang.ref.WeakReference;
import java.util.Map;

import ad.nativead.model.template.TemplateAdContract;
import ad.sdk.model.view.base.NativeAd2;
import app.ads.sdk.channel.api.contract.NativeAdAttributes;
import app.ad.tanx.feed.TanxFeedAdView;
import app.ad.track.AdUtils;
import app.ad.popup.AdPopupDialogs;
import app.ad.popup.item.MultiItemBinder;

public class BigWallViewHolder extends YYAdViewHolder{
    public View innerView;
    public TextView titleView;
    public TextView descView;
    public ViewStub videoStub;
    /**
     * Null until the first video bind, when it takes videoStub's place in the layout. After that
     * the same container is emptied and reused on each bind, and it is passed to
     * registerViewForInteraction even for image ads.
     */
    public View mediaGroup;
    public ImageView imageView;
    public ImageView logoView;
    public View maskView;
    public TextView buttonView;

    public RelativeLayout appInfoRoot;
    public TextView authorView;
    public TextView versionView;
    public TextView permissionView;
    public FrameLayout permissionLine;
    public TextView privacyView;
    public FrameLayout privacyLine;
    public TextView introView;

    public BigWallViewHolder(@NonNull View itemView, WeakReference<Activity> activityRef, MultiItemBinder listener) {
        super(itemView, activityRef, listener);
    }

    /**
     * Called once from the base constructor. Each layout used with this holder must contain the
     * close view, since its listener is set without a null check.
     */
    @Override
    public void initViews() {
        innerView = findView(R.id.ad_mix_wall_top_big_inner);
        titleView = findView(R.id.ad_mix_wall_top_big_title);
        descView = findView(R.id.ad_mix_wall_top_big_desc);
        videoStub = findView(R.id.ad_mix_wall_top_big_video_stub);

        imageView = findView(R.id.ad_mix_wall_top_big_image);
        logoView =findView(R.id.ad_mix_wall_top_big_logo);
        maskView = findView(R.id.ad_mix_wall_top_big_mask);

        appInfoRoot = findView(R.id.ad_wall_app_info_root);
        authorView = findView(R.id.ad_wall_app_info_author);
        versionView = findView(R.id.ad_wall_app_info_version);
        permissionView = findView(R.id.ad_wall_app_info_permission);
        permissionLine = findView(R.id.ad_wall_app_info_line);
        privacyView = findView(R.id.ad_wall_app_info_privacy);
        privacyLine = findView(R.id.ad_wall_app_info_line1);
        introView = findView(R.id.ad_wall_app_info_intro);

        buttonView =  findView(R.id.ad_mix_wall_top_big_button_str);
        findView(R.id.ad_mix_wall_top_big_close).setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        // ad is null until the first bind, so a close tap before then does nothing.
        if(null != ad && null != adListener){
            adListener.onAdClose(ad);
            // Notifies the SDK of the close first, then asks the adapter to remove this ad's item.
            adListener.bindItem(this, ad, this.position);
        }
    }


    private void bindAppInfo(NativeAd2 ad) {
        YYAdAppInfo appInfo = ad.getAppInfo();
        // Hides the whole app-info block when data is missing or invalid. Children hidden by an
        // earlier bind are made visible again below before their own checks run.
        if (appInfo == null || ad.checkAppInfoUnValid()) {
            appInfoRoot.setVisibility(View.GONE);
            return;
        }
        appInfoRoot.setVisibility(View.VISIBLE);
        authorView.setVisibility(View.VISIBLE);
        permissionView.setVisibility(View.VISIBLE);
        permissionLine.setVisibility(View.VISIBLE);
        privacyView.setVisibility(View.VISIBLE);
        privacyLine.setVisibility(View.VISIBLE);
        introView.setVisibility(View.VISIBLE);
        authorView.setText(appInfo.authorName);
        // An empty version is set as is, so no bare label shows; otherwise formatVersion adds the
        // label.
        if (TextUtils.isEmpty(appInfo.versionName)) {
            versionView.setText(appInfo.versionName);
        }else {
            versionView.setText(formatVersion(appInfo.versionName));
        }

        // Added after bind cleared clickViews, so these views are part of this bind's
        // registration.
        clickViews.add(authorView);
        clickViews.add(versionView);

        // Permissions stay visible when either a URL or a non-empty map exists; both must be
        // absent to hide the entry and its divider.
        if (TextUtils.isEmpty(appInfo.permissionsUrl)) {
            Map<String, String> permissionsMap = appInfo.permissionsMap;
            if (permissionsMap == null || permissionsMap.isEmpty()) {
                permissionView.setVisibility(View.GONE);
                permissionLine.setVisibility(View.GONE);
            }
        }
        if (TextUtils.isEmpty(appInfo.privacyAgreement)) {
            privacyView.setVisibility(View.GONE);
            privacyLine.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(appInfo.introduce)) {
            introView.setVisibility(View.GONE);
        }

        // The listeners are set again on each bind so they capture the current appInfo. The view's
        // context must be an Activity for the cast to succeed.
        permissionView.setOnClickListener((v_)-> AdPopupDialogs.showPermissionSheet((Activity)v_.getContext(),appInfo));
        privacyView.setOnClickListener((v_)-> AdPopupDialogs.showPrivacySheet((Activity)v_.getContext(), appInfo));
        introView.setOnClickListener((v_)->AdPopupDialogs.showIntroSheet((Activity)v_.getContext(), appInfo));
    }

    @Override
    public void bind(TemplateAdContract ad, int pos) {
        super.bind(ad, pos);
        // Clearing first keeps views from earlier binds from piling up in the list given to
        // registerViewForInteraction.
        clickViews.clear();
        // This cp comes from getAbsCp, and it drives the logo choice and the tanx branch below.
        String cp = ad.commonParams().getAbsCp();
        clickViews.add(rootView);
        clickViews.add(innerView);
        // For ads that are not NativeAd2, only the base fields are stored; none of the views below
        // change.
        if (ad instanceof NativeAd2) {
            NativeAd2 ad_ = (NativeAd2) ad;
            Activity activity = activityRef.get();

            // Default image params are full width, wrapped height and centred; vertical image ads
            // switch to wrapped width and full height below.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;

            // Removing the old children and the old image keeps the previous ad's media from
            // showing while the new one loads.
            if (mediaGroup != null) {
                ((ViewGroup) mediaGroup).removeAllViews();
            }
            imageView.setImageResource(0);

            int materialType = ad.commonParams().getMaterialType();
            // material type 2 is a video ad
            if (materialType == 2) {
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params1.gravity = Gravity.CENTER;

                // On the first video bind, the ad's media group takes the stub's slot at the same
                // child index, so the layout order is kept.
                if (mediaGroup == null) {
                    ViewGroup parent = (ViewGroup) videoStub.getParent();
                    if (parent != null) {
                        int index = parent.indexOfChild(videoStub);
                        parent.removeView(videoStub);
                        mediaGroup = ad_.getMediaGroup(videoStub.getContext());
                        parent.addView(mediaGroup, index);
                    }
                }
                // attachMediaView repeats the material-type check and moves the ad's media view
                // into the container.
                attachMediaView((ViewGroup) mediaGroup);
                mediaGroup.setLayoutParams(params1);

                clickViews.add(mediaGroup);
            } else {
                if (ad_.isVerticalAd()){
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
                }
                // imageView
                imageView.setLayoutParams(params);
                // The Glide target checks the holder's current ad, so a slow load is dropped
                // once the holder has been rebound.
                if (activity != null && ad_.getImageUrls() != null && ad_.getImageUrls().size() > 0) {
                    Glide.with(activity)
                            .asBitmap()
                            .load(ad_.getImageUrls().get(0))
                            .into(new SimpleTarget<Bitmap>() {
                                // On failure the image stays empty, as setImageResource(0) above
                                // already cleared it.
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    if (BigWallViewHolder.this.ad != ad_) {
                                        return;
                                    }
                                    imageView.setAdjustViewBounds(true);
                                    imageView.setImageBitmap(resource);
                                }
                            });
                }
                clickViews.add(imageView);
            }
            clickViews.add(maskView);
            loadLogo(cp, ad, logoView);
            clickViews.add(logoView);

            String title = ad_.getTitle();
            String desc = ad_.getDesc();
            // The four branches cover every empty and non-empty pairing, and a fixed placeholder
            // string fills whichever slot lacks text. Example: an empty title with desc "Y" shows
            // "Y" as the title and the placeholder as the description.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
                titleView.setText(title);
                descView.setText(desc);
            } else if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
                titleView.setText(title);
                descView.setText("支持正版阅读");
            } else if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
                titleView.setText(desc);
                descView.setText("支持正版阅读");
            } else if(TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)){
                titleView.setText("支持正版阅读");
                descView.setText("");
            }
            clickViews.add(titleView);
            clickViews.add(descView);

            // The ad's own button text wins; AdUtils.getButtonText supplies one only when that is
            // empty.
            String buttonStr1 = ad_.buttonStr();
            if (TextUtils.isEmpty(buttonStr1)){
                buttonStr1 = AdUtils.getButtonText(ad);
            }

            buttonView.setText(buttonStr1);
            clickViews.add(buttonView);

            // Runs before registration so the author and version views it adds are already in
            // clickViews.
            bindAppInfo(ad_);

            // For tanx ads the logo URL is loaded after loadLogo, so it can replace the default
            // logo. bindAdView needs rootView to be a TanxAdView, so the layout used for these ads
            // must have one at its root.
            if ("tanxsdk".equals(cp)) {
                if(ad_ instanceof TanxFeedAdView){
                    if (!TextUtils.isEmpty(ad_.getLogoUrl()) && activity != null) {
                        YYImageUtil.loadImage(activity, ad_.getLogoUrl(), logoView);
                    }
                    TanxFeedAdView tanxFeedAdView = (TanxFeedAdView) ad_;
                    tanxFeedAdView.bindAdView((TanxAdView) rootView);
                }
            }

            // Comes last so it sees every view collected above, together with the shared
            // adListener.
            ad_.registerViewForInteraction(rootView, mediaGroup, buttonView, clickViews, creativeViews, closeViews, adListener);

        }

    }
    /**
     * Picks a bundled logo resource by cp, or a logo URL from NativeAdAttributes when no resource
     * applies. For "NEW_API_KEY", the value of getCreativeType is used as the resource id.
     * Example: cp "vivo" sets its mapped resource and never reads a URL. An unknown cp whose ad is
     * not NativeAdAttributes ends with defaultLogo 0 and an empty URL.
     */
    public void loadLogo(String cp, TemplateAdContract ad, ImageView logoView) {
        String logoUrl = "";
        int defaultLogo = 0;
        switch (cp) {
            case "oppo":
                defaultLogo = R.mipmap.yyad_logo_splash_oppo;
                break;
            case "guangdiantong":
                defaultLogo = R.mipmap.yyad_logo_splash_gdt;
                break;
            case "tanxsdk":
                defaultLogo = R.mipmap.yyad_logo_com_default;
                break;
            case "toutiao":
                defaultLogo = R.mipmap.yyad_logo_com_tt;
                break;
            case "vivo":
                defaultLogo = R.mipmap.yyad_logo_splash_vivo;
                break;
            case "qtt":
                defaultLogo = R.mipmap.yyad_logo_splash_qtt;
                break;
            case "kuaishou":
                defaultLogo = R.mipmap.yyad_logo_splash_ks;
                break;
            case "galtedor":
                defaultLogo = R.mipmap.yyad_logo_splash_ml;
                break;
            case "jdsdk":
                defaultLogo = R.mipmap.yyad_logo_splash_jd;
                break;
            case "hcsdk":
                defaultLogo = R.mipmap.yyad_logo_splash_hc;
                break;
            case "baidu":
                defaultLogo = R.mipmap.yyad_logo_splash_bd;
                break;
            case "NEW_API_KEY":
                if (ad instanceof NativeAdAttributes) {
                    NativeAdAttributes attributes = (NativeAdAttributes) ad;
                    defaultLogo = attributes.getCreativeType();
                    if (defaultLogo == 0) {
                        logoUrl = attributes.getLogoUrl();
                    }
                }
                break;
        }
        // Also covers an unknown cp, and "NEW_API_KEY" with getCreativeType returning 0, so the URL
        // lookup there is repeated here.
        if (defaultLogo == 0 && ad instanceof NativeAdAttributes) {
            NativeAdAttributes attributes = (NativeAdAttributes) ad;
            logoUrl = attributes.getLogoUrl();
        }
        // Image and background are both cleared first so a recycled view does not keep the last
        // ad's logo. setBackgroundResource(0) removes the background, so with neither a resource
        // nor a URL the logo stays blank.
        logoView.setImageResource(0);
        logoView.setBackgroundResource(0);
        if (logoUrl != null && logoUrl.length() > 0) {
            YYImageUtil.loadImage(logoView.getContext(), logoUrl, logoView);
        } else {
            logoView.setBackgroundResource(defaultLogo);
        }
    }
}
