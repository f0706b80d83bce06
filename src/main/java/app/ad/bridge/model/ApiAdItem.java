package app.ad.bridge.model;

import android.app.Activity;
import android.view.View;

import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.List;

import ad.base.ApiNativeAdObj;
import ad.bridge.SlotMarker;
import ad.bridge.listener.AppInstallListener;
import ad.bridge.listener.AdLifecycleListener;
import ad.bridge.listener.DownloadProgressListener;
import ad.bridge.listener.DownloadStateListener;
import app.ad.manager.model.AdModel;

/**
 * Native ad wrapper over an ApiFeedItem. Most optional features return fixed defaults: 0, null,
 * false or an empty string.
 */
public class ApiAdItem extends ApiNativeAdObj<ApiFeedItem, AdModel> {

    @Override
    public boolean isBidding() {
        // Never bidding, so handleBidLoss is left empty.
        return false;
    }

    @Override
    public String getId(){
        return dataBean.id;
    }

    @Override
    public int getAdType(){
        return 0;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public String replaceShowMacros(String url) {
        // All macro-replacing methods return null rather than the url they were given, so callers
        // get no url back.
        return null;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getImageMode() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public void handleClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        // The behavior argument is ignored; the data bean's own behavior is passed to show
        // instead.
        dataBean.show(activity, adContext.trackInfo, dataBean.behavior);
    }

    @Override
    public String formatProgress(String url, long progress, long duration) {
        return null;
    }

    @Override
    public String getCp(){
        // Fixed source name for every item of this type, whatever was passed to the loader.
        return "local_api_ad";
    }

    @Override
    public void bindView(View view) {
        // Exposure is reported by calling dismiss on the data bean with the tracking info.
        dataBean.dismiss(adContext.trackInfo);
    }

    @Override
    public void reportEvent(int price, int reason, String winAd) {

    }

    @Override
    public void onAdClose() {

    }

    @Override
    public int getEcpm(){
        return dataBean.ecpm;
    }

    @Override
    public int height(){
        return dataBean.height;
    }

    @Override
    public int width(){
        return dataBean.width;
    }

    @Override
    public int getMaterialType(){
        return dataBean.materialType;
    }

    @Override
    public String getLogoUrl(){
        return dataBean.logoUrl;
    }

    @Override
    public String getDeepLink() {
        return dataBean.deepLink;
    }

    @Override
    public List<String> getImageUrls(){
        return dataBean.imageUrls;
    }

    @Override
    public String getTitle(){
        return dataBean.title;
    }

    @Override
    public String getAppName(){
        return dataBean.appName;
    }

    @Override
    public String getClickUrl(){
        return dataBean.clickUrl;
    }

    @Override
    public String getDesc(){
        return dataBean.desc;
    }

    @Override
    public String getIconUrl(){
        return dataBean.iconUrl;
    }

    @Override
    public AppInstallListener getAppInstallListener() {
        return null;
    }

    @Override
    public DownloadProgressListener getDownloadProgressListener() {
        return null;
    }

    @Override
    public DownloadStateListener getDownloadStateListener() {
        return null;
    }

    @Override
    public AdLifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    public ApiAppInfo getAppInfo(){
        return null;
    }

    @Override
    public long getExpireTime() {
        return dataBean.expireTime;
    }

    @Override
    public boolean isValid() {
        // Always valid: getExpireTime is returned but not checked here.
        return true;
    }

    @Override
    public String getDownloadUrl() {
        return null;
    }

    @Override
    public int getBehavior() {
        return dataBean.behavior;
    }

    @Override
    public int getVideoDuration() {
        return dataBean.videoDuration;
    }

    @Override
    public int getTemplateId() {
        return dataBean.templateId;
    }

    @Override
    public int getRenderType() {
        return 0;
    }

    @Override
    public int getCountdown() {
        return 0;
    }

    @Override
    public boolean needsRedirect() {
        return false;
    }

    @Override
    public String getAppVersion() {
        return null;
    }

    @Override
    public String getPermissionUrl() {
        return null;
    }

    @Override
    public String getPrivacyUrl() {
        return null;
    }

    @Override
    public String getRecordNumber() {
        return null;
    }

    @Override
    public String getFunctionDescUrl() {
        return null;
    }

    @Override
    public String replaceConversionMacros(String url) {
        return null;
    }

    @Override
    public String replaceClickMacros(String url) {
        return null;
    }

    @Override
    public String replaceCloseMacros(String url) {
        return null;
    }

    @Override
    public String getDeveloperName() {
        return null;
    }

    @Override
    public SlotMarker getSlotMarker() {
        // The slot marker is the bean's data field itself.
        return dataBean.data;
    }

    @Override
    public int getDownloadStatus() {
        return 0;
    }

    @Override
    public String getPackageName3() {
        return dataBean.packageName;
    }

    @Override
    public int getStyle() {
        return dataBean.style;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public String formatValue(String url, int progress) {
        return null;
    }
}
