/*
 * Binds one native ad into a small card of an ad wall list, with room for a video or an image, a
 * logo, a title and description, an action button and an optional app-info block. `initViews`
 * caches every child view once. `bind` runs again each time the holder is reused. It rebuilds the
 * shared `clickViews` list, fills each area, and ends by handing all collected views to the ad's
 * `registerViewForInteraction`. `mediaContainer` outlives a single bind: it is created from the
 * video stub on the first video ad and reused afterwards.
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
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;
import com.evveza.common.util.ScreenUtils;
import com.evveza.ui.activity.wall.adapter.base.YYAdViewHolder;

import java.lang.ref.WeakReference;

import ad.sdk.AdSdk;
import app.ads.sdk.channel.api.contract.NativeAdAttributes;
import app.ad.tanx.feed.TanxFeedAdView;
import ad.nativead.model.template.TemplateAdContract;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.track.AdUtils;
import app.ad.popup.AdPopupDialogs;
import app.ad.popup.item.MultiItemBinder;

/**
 * @Description 小幅广告View
 */
public class SmallWallViewHolder extends YYAdViewHolder {

    /**
     * `mediaContainer` stays null until the first ad with material type 2. It then takes the
     * stub's place in the layout and is kept for every later bind of this holder.
     */
    public View innerView, mediaContainer;
    /**
     * Only a placeholder that marks where the ad's media group is inserted; after that swap it is
     * no longer in the view tree.
     */
    public ViewStub videoStub;
    public TextView titleView,descView;
    public ImageView imageView;
    public ImageView logoView;
    public View maskView;

    /**
     * Passed to `registerViewForInteraction` on its own as well as inside `clickViews`.
     */
    public TextView buttonView;

    /**
     * Container for author, version, permission, privacy and intro; visible only when
     * `bindAppInfo` finds usable app info.
     */
    public RelativeLayout adInfoLayout;
    public TextView authorView;
    public TextView versionView;
    public TextView permissionView;
    /**
     * Separator lines are shown and hidden together with the link they belong to.
     */
    public FrameLayout permissionLine;
    public TextView privacyView;
    public FrameLayout privacyLine;
    public TextView introView;


    public SmallWallViewHolder(@NonNull View itemView, WeakReference<Activity> activity, MultiItemBinder itemBinder) {
        super(itemView, activity, itemBinder);
    }

    /**
     * Looks up every child once; `bind`, `adjustTextMargins` and `bindAppInfo` use these fields
     * without null checks, except the title and description check in `adjustTextMargins`.
     */
    @Override
    public void initViews() {
        innerView = findView(R.id.ad_mix_wall_small_inner);

        titleView = (TextView) findView(R.id.ad_mix_wall_small_title);
        descView = (TextView) findView(R.id.ad_mix_wall_small_desc);
        videoStub = (ViewStub) findView(R.id.ad_mix_wall_small_video_stub);
        imageView = (ImageView) findView(R.id.ad_mix_wall_small_image);
        logoView = (ImageView) findView(R.id.ad_mix_wall_small_logo);
        maskView = findView(R.id.ad_mix_wall_small_mask);

        adInfoLayout = (RelativeLayout) findView(R.id.ad_mix_wall_small_ad_info);
        authorView = (TextView) findView(R.id.ad_mix_wall_small_author);
        versionView = (TextView) findView(R.id.ad_mix_wall_small_version);
        permissionView = (TextView) findView(R.id.ad_mix_wall_small_permission);
        permissionLine = (FrameLayout) findView(R.id.ad_mix_wall_small_line);
        privacyView = (TextView) findView(R.id.ad_mix_wall_small_privacy);
        privacyLine = (FrameLayout) findView(R.id.ad_mix_wall_small_line1);
        introView = (TextView) findView(R.id.ad_mix_wall_small_intro);

        buttonView = (TextView) findView(R.id.ad_mix_wall_small_button_str);
        // The close view gets a plain click listener here and is not put into `clickViews`, so it
        // does not count as an ad click.
        findView(R.id.ad_mix_wall_small_close).setOnClickListener(this::onCloseClick);
    }

    /**
     * 自定义关闭view时，点击此view，可触发该方法回调
     *
     * @param view : closeView 为自定义关闭view
     */
    private void onCloseClick(View view) {
        // Nothing happens unless both the ad and the listener are set. `onAdClose` comes first,
        // then `bindItem` gets this holder with its current position so the list item can be
        // updated.
        if (ad != null && null != adListener) {
            adListener.onAdClose(ad);
            adListener.bindItem(this, ad, this.position);
        }
    }

    /**
     * Resets per-ad state, fills every area from the `NativeAd2`, and registers the views last,
     * because registration needs the finished click list.
     */
    @Override
    public void bind(final TemplateAdContract ad, int position) {
        super.bind(ad, position);
        // The holder is recycled, so the list is emptied first; otherwise views from earlier ads
        // would pile up and be registered twice.
        clickViews.clear();
        final String cp = ad.commonParams().getAbsCp();
        clickViews.add(rootView);
        clickViews.add(innerView);

        // Ads that are not `NativeAd2` keep only the root views in the click list and are never
        // registered or filled.
        if (!(ad instanceof NativeAd2)) {
            return;
        }

        NativeAd2 nativeAdData = (NativeAd2) ad;
        Activity activity = activityRef.get();

        // Default image sizing: full width, height from content, centered.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        // Removes the previous ad's media views so an old video cannot remain under a new ad.
        if (null != mediaContainer) {
            ViewGroup mediaParentView = (ViewGroup) mediaContainer;
            mediaParentView.removeAllViews();
        }
        // Clears the old picture, since the new image loads asynchronously and may never arrive.
        imageView.setImageResource(0);
        // Material type 2 takes the media-group path; every other value takes the image path.
        if (ad.commonParams().getMaterialType() == 2) {
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams1.gravity = Gravity.CENTER;
            // The swap happens once. The stub's index is recorded, the stub is removed, and the
            // ad's media group goes in at that index, so the order of its siblings is kept.
            if (null == mediaContainer) {
                ViewGroup mediaParentView = (ViewGroup) videoStub.getParent();
                if (null != mediaParentView) {
                    int videoStubIndex = mediaParentView.indexOfChild(videoStub);
                    mediaParentView.removeView(videoStub);
                    mediaContainer = nativeAdData.getMediaGroup(videoStub.getContext());
                    mediaParentView.addView(mediaContainer, videoStubIndex);
                }
            }
            attachMediaView((ViewGroup) mediaContainer);
            mediaContainer.setLayoutParams(layoutParams1);
            clickViews.add(mediaContainer);
        } else {
            // Vertical ads switch to content width and full height, so a tall image is centered
            // instead of stretched across the card.
            if (nativeAdData.isVerticalAd()) {
                layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
            }
            imageView.setLayoutParams(layoutParams);
            // Only the first image URL is loaded, and only while the activity reference is still
            // alive.
            if (activity != null &&
                    nativeAdData.getImageUrls() != null &&
                    nativeAdData.getImageUrls().size() > 0) {

                Glide.with(activity)
                        .asBitmap()
                        .load(nativeAdData.getImageUrls().get(0))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // The holder may have been rebound to another ad before the bitmap
                                // arrives; comparing the current field with the captured ad drops
                                // such stale results.
                                if (SmallWallViewHolder.this.ad != ad) return;
                                // Keeps the bitmap's aspect ratio within the layout parameters set
                                // above.
                                imageView.setAdjustViewBounds(true);
                                imageView.setImageBitmap(resource);
                            }
                        });
            }
            clickViews.add(imageView);
        }

        // The mask and the logo are clickable on both the video and the image path.
        clickViews.add(maskView);

        loadLogo(cp, ad, logoView);
        clickViews.add(logoView);

        // Must run before `bindAppInfo`, which sets the description's top margin again in both of
        // its branches.
        adjustTextMargins(nativeAdData);

        String title, desc;
        title = nativeAdData.getTitle();
        desc = nativeAdData.getDesc();

        // Fallbacks: title and description both shown as given. Title only gets the fixed text as
        // description. Description only moves into the title slot, with the fixed text below.
        // Neither shows the fixed text as title and an empty description.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
            titleView.setText(title);
            descView.setText(desc);
        } else if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
            titleView.setText(title);
            descView.setText("支持正版阅读");
        } else if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
            titleView.setText(desc);
            descView.setText("支持正版阅读");
        } else if (TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
            titleView.setText("支持正版阅读");
            descView.setText("");
        }

        clickViews.add(titleView);
        clickViews.add(descView);

        // The ad's own button text wins; when it is empty, `AdUtils` derives one from the ad.
        String buttonStr = nativeAdData.buttonStr();
        if (TextUtils.isEmpty(buttonStr)) buttonStr = AdUtils.getButtonText(ad);
        buttonView.setText(buttonStr);
        clickViews.add(buttonView);

        bindAppInfo(nativeAdData);

        // For cp `tanxsdk` with a `TanxFeedAdView`, a logo URL replaces what `loadLogo` set. The
        // root view is cast to `TanxAdView`, so the layout root must be of that type.
        if ("tanxsdk".equals(cp) && nativeAdData instanceof TanxFeedAdView) {
            if (!TextUtils.isEmpty(nativeAdData.getLogoUrl()) && activity != null) {
                YYImageUtil.loadImage(activity, nativeAdData.getLogoUrl(), logoView);
            }
            ((TanxFeedAdView) nativeAdData).bindAdView((TanxAdView) rootView);
        }
        // For image ads `mediaContainer` may still be null here or hold an earlier video
        // container. The lists are complete only because this call comes last.
        nativeAdData.registerViewForInteraction(rootView, mediaContainer, buttonView, clickViews, creativeViews, closeViews, adListener);
    }


    /**
     * Acts only when no app-info block will be shown. It sets a 16dp top and 6dp right margin on
     * title and description, and zeroes their left and bottom margins.
     */
    private void adjustTextMargins(NativeAd2 nativeAdData) {
        if (null == titleView || null == descView) {
            return;
        }
        // The same test as in `bindAppInfo`: app info present and `checkAppInfoUnValid` false
        // means the block is shown and these margins are skipped.
        if (nativeAdData.getAppInfo() != null && !nativeAdData.checkAppInfoUnValid()) {
            return;
        }
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        titleParams.setMargins(0, (int) ScreenUtils.dpToPx(AdSdk.getContext(), 16), (int) ScreenUtils.dpToPx(AdSdk.getContext(), 6), 0);
        titleView.setLayoutParams(titleParams);
        RelativeLayout.LayoutParams descParams = (RelativeLayout.LayoutParams) descView.getLayoutParams();
        descParams.setMargins(0, (int) ScreenUtils.dpToPx(AdSdk.getContext(), 16), (int) ScreenUtils.dpToPx(AdSdk.getContext(), 6), 0);
        descView.setLayoutParams(descParams);
    }

    /**
     * Shows or hides the app-info block and sets the description's top margin to fit: 6dp with the
     * block, 16dp without.
     */
    private void bindAppInfo(NativeAd2 nativeAdData) {
        final YYAdAppInfo appInfo = nativeAdData.getAppInfo();
        if (appInfo != null && !nativeAdData.checkAppInfoUnValid()) {
            RelativeLayout.LayoutParams messageLayoutParams = (RelativeLayout.LayoutParams) descView.getLayoutParams();
            messageLayoutParams.topMargin = YYUtils.dp2px(6);
            descView.setLayoutParams(messageLayoutParams);
            adInfoLayout.setVisibility(View.VISIBLE);
            authorView.setVisibility(View.VISIBLE);
            authorView.setText(appInfo.authorName);

            // An empty version name is still set, which clears the previous ad's text; only
            // non-empty names go through `formatVersion`.
            if (TextUtils.isEmpty(appInfo.versionName)) {
                versionView.setText(appInfo.versionName);
            } else {
                versionView.setText(formatVersion(appInfo.versionName));
            }
            clickViews.add(authorView);
            clickViews.add(versionView);
            // The permission link is hidden only when there is neither a URL nor any entries in
            // the permissions map. Each bind shows the links first, so a reused holder shows them again.
            permissionView.setVisibility(View.VISIBLE);
            permissionLine.setVisibility(View.VISIBLE);
            privacyView.setVisibility(View.VISIBLE);
            privacyLine.setVisibility(View.VISIBLE);
            introView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(appInfo.permissionsUrl) && (appInfo.permissionsMap == null || appInfo.permissionsMap.isEmpty())) {
                permissionView.setVisibility(View.GONE);
                permissionLine.setVisibility(View.GONE);
            }

            // Privacy and intro follow the same rule as permissions: each is hidden when its text
            // is empty.
            if (TextUtils.isEmpty(appInfo.privacyAgreement)) {
                privacyView.setVisibility(View.GONE);
                privacyLine.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(appInfo.introduce)) {
                introView.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind and capture this ad's `appInfo`, so a reused
            // holder never opens the previous ad's sheets. The cast assumes the view's context is
            // an `Activity`.
            permissionView.setOnClickListener(v -> AdPopupDialogs.showPermissionSheet((Activity) v.getContext(), appInfo));
            privacyView.setOnClickListener(v -> AdPopupDialogs.showPrivacySheet((Activity) v.getContext(), appInfo));
            introView.setOnClickListener(v -> AdPopupDialogs.showIntroSheet((Activity) v.getContext(), appInfo));
        } else {
            // Hides the whole block; listeners left from an earlier bind remain, but their views
            // cannot be seen.
            adInfoLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams messageLayoutParams = (RelativeLayout.LayoutParams) descView.getLayoutParams();
            messageLayoutParams.topMargin = YYUtils.dp2px(16);
            descView.setLayoutParams(messageLayoutParams);
        }
    }

    /**
     * Chooses a logo for the source key `cp`: a bundled drawable for known keys, otherwise the
     * ad's logo URL. `cp` must not be null, because a switch on a `String` dereferences it.
     */
    public void loadLogo(String cp, TemplateAdContract ad, ImageView logoView) {
        int logoImg = 0;
        String logoUrl = "";
        switch (cp) {
            case "baidu":
                logoImg = R.mipmap.yyad_logo_splash_bd;
                break;
            case "toutiao":
                logoImg = R.mipmap.yyad_logo_com_tt;
                break;
            case "kuaishou":
                logoImg = R.mipmap.yyad_logo_splash_ks;
                break;
            case "guangdiantong":
                logoImg = R.mipmap.yyad_logo_splash_gdt;
                break;
            case "qtt":
                logoImg = R.mipmap.yyad_logo_splash_qtt;
                break;
            case "tanxsdk":
                logoImg = R.mipmap.yyad_logo_com_default;
                break;
            case "oppo":
                logoImg = R.mipmap.yyad_logo_splash_oppo;
                break;
            case "jdsdk":
                logoImg = R.mipmap.yyad_logo_splash_jd;
                break;
            case "galtedor":
                logoImg = R.mipmap.yyad_logo_splash_ml;
                break;
            case "vivo":
                logoImg = R.mipmap.yyad_logo_splash_vivo;
                break;
            case "hcsdk":
                logoImg = R.mipmap.yyad_logo_splash_hc;
                break;
            // For this key the creative type value is used directly as a drawable resource id.
            // When it is 0, the ad's logo URL is used instead.
            case "NEW_API_KEY":
                if (ad instanceof NativeAdAttributes) {
                    NativeAdAttributes nativeAdAttributes = (NativeAdAttributes) ad;
                    logoImg = nativeAdAttributes.getCreativeType();
                    if (logoImg == 0) {
                        logoUrl = nativeAdAttributes.getLogoUrl();
                    }
                }
                break;
        }

        // Any key without a drawable falls back to the URL. For example, an unknown `cp` with a
        // non-empty URL loads that URL; with no URL the logo stays blank.
        if (logoImg == 0 && ad instanceof NativeAdAttributes) {
            logoUrl = ((NativeAdAttributes) ad).getLogoUrl();
        }
        // Both image and background are cleared first so a recycled holder never shows the
        // previous ad's logo.
        logoView.setImageResource(0);
        logoView.setBackgroundResource(0);
        if (logoUrl != null && logoUrl.length() > 0) {
            YYImageUtil.loadImage(logoView.getContext(), logoUrl, logoView);
        } else {
            // The resource is set as the background, not the image. A `logoImg` of 0 leaves the
            // view empty.
            logoView.setBackgroundResource(logoImg);
        }
    }
}
