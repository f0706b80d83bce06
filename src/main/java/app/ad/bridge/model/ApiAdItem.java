/*
 * Adapts one local ad record (dataBean) to the native ad object interface, with apiSlot supplying
 * the site id for display calls. Most getters read a dataBean field straight through, some under a
 * different name. The rest return fixed values: zero, false, an empty string or null. Clicking and
 * view binding are the only methods that act, calling show and dismiss on the record with the
 * slot's site id. dataBean and apiSlot come from the base class and must be set before these
 * methods run.
 */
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

public class ApiAdItem extends ApiNativeAdObj<ApiFeedItem, AdModel> {

    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public String getId(){
        // Throws NullPointerException if dataBean is unset; the same holds for every getter here
        // that reads it.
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
    public String resolveUrl(String url) {
        return null;
    }

    @Override
    public int getDownloadCount() {
        return 0;
    }

    @Override
    public int getSourceType() {
        return 0;
    }

    @Override
    public int getPriceOrder() {
        return 0;
    }

    @Override
    public void handleClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        // Display is driven by the record's type field, the same value getBehavior reports, and
        // the behavior and direct-view arguments are not passed on.
        dataBean.show(activity, apiSlot.siteId, dataBean.type);
    }

    @Override
    public String formatProgress(String url, long progress, long duration) {
        return null;
    }

    @Override
    public String getCp(){
        // Fixed source tag for every local ad, independent of the record.
        return "local_api_ad";
    }

    @Override
    public void bindView(View view) {
        // The view is not used; binding calls dismiss on the record with the slot's site id.
        dataBean.dismiss(apiSlot.siteId);
    }

    @Override
    public void reportEvent(int price, int reason, String winAd) {

    }

    @Override
    public int getRating() {
        // A local ad has no network logo.
        return 0;
    }

    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public void onAdClose() {

    }

    @Override
    public int getEcpm(){
        // eCPM is the record's price as stored, with no scaling.
        return dataBean.price;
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
        // Logo and icon both come from imageUrl, so changing that field changes both.
        return dataBean.imageUrl;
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
    public String getLaunchUrl(){
        // The launch URL is taken from the record's name field.
        return dataBean.name;
    }

    @Override
    public String getActionUrl(){
        return dataBean.targetUrl;
    }

    @Override
    public String getDesc(){
        return dataBean.desc;
    }

    @Override
    public String getIconUrl(){
        return dataBean.imageUrl;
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

    public long getExpireTime() {
        // isValid returns true without reading this value.
        return dataBean.expireTime;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String getOpenUrl() {
        return null;
    }

    @Override
    public int getBehavior() {
        return dataBean.type;
    }

    @Override
    public long getVideoDuration() {
        return dataBean.duration;
    }

    @Override
    public int getAdCount() {
        // The ad count is read from the record's templateId.
        return dataBean.templateId;
    }

    @Override
    public int getRenderType() {
        return 0;
    }

    @Override
    public int getCountDownSeconds() {
        return 0;
    }

    @Override
    public boolean needsRedirect() {
        return false;
    }

    @Override
    public String getVideoUrl2() {
        return null;
    }

    @Override
    public String getAdTag() {
        return null;
    }

    @Override
    public String getVideoCover() {
        return null;
    }

    @Override
    public String getSourceName() {
        return null;
    }

    @Override
    public String getPackageName2() {
        return null;
    }

    @Override
    public String getFallbackUrl(String url) {
        return null;
    }

    @Override
    public String buildUrl(String url) {
        return null;
    }

    @Override
    public String encodeParam(String url) {
        return null;
    }

    @Override
    public String getDownloadUrl2() {
        return null;
    }

    @Override
    public SlotMarker getVideoConfig() {
        // Unchecked downcast: if data holds another type this throws ClassCastException, while a
        // null data passes through as null.
        return (SlotMarker) dataBean.data;
    }

    @Override
    public int getFileSize() {
        return 0;
    }

    @Override
    public String getButtonText() {
        // The button text is taken from the record's packageName.
        return dataBean.packageName;
    }

    @Override
    public int getStyle() {
        return dataBean.style;
    }

    @Override
    public String getVideoSource() {
        return null;
    }

    @Override
    public String formatValue(String url, int progress) {
        return null;
    }
}
