package com.hihonor.adsdk.base.api.feed;

import android.view.View;

import com.hihonor.adsdk.base.api.BaseExpressAd;

import java.util.Collections;
import java.util.List;

import standin.StandInAds;

// Stand-in for the Honor ad SDK's picture-text (feed) ad (com.hihonor.adsdk): one plain web image ad, no video,
// no app; views registered through PictureTextAdRootView report show and click.
public class PictureTextExpressAd extends BaseExpressAd {

    public PictureTextExpressAd(String slotId) {
        super(slotId);
    }

    public boolean hasVideo() {
        return false;
    }

    public CustomVideo getCustomVideo() {
        return null;
    }

    /** 1: open a web page. */
    public int getPromotionPurpose() {
        return 1;
    }

    public String getBrand() {
        return "Ad";
    }

    public String getButtonText() {
        return "查看详情";
    }

    public String getLogo() {
        return "";
    }

    public String getCoverUrl() {
        return "";
    }

    public List<String> getImages() {
        return Collections.emptyList();
    }

    public int getImgWidth() {
        return 1280;
    }

    public int getImgHeight() {
        return 720;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public String getDeveloperName() {
        return "";
    }

    public String getAppVersion() {
        return "";
    }

    public String getAppPackage() {
        return "";
    }

    public String getPermissionsUrl() {
        return "";
    }

    public String getPrivacyAgreementUrl() {
        return "";
    }

    public String getIntroUrl() {
        return "";
    }

    /** Called by PictureTextAdRootView when the user taps a registered view / the view is on screen. */
    public void onViewClicked(View view) {
        clicked();
    }

    public void onViewShown() {
        shown();
    }
}
