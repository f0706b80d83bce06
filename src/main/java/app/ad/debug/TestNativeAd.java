/*
 * Stub NativeAd2 whose only own state is the shake-controlled and vertical flags. Every content
 * getter returns null, width and height return 0, and the bidding and lifecycle callbacks do
 * nothing. isValid always reports true, and shake support is delegated to the inherited
 * placeIdSupportShake.
 */
package app.ad.debug;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.List;

import ad.request.AdRequest2;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdObject;
import ad.sdk.report.bid.model.BiddingReportBean;

public class TestNativeAd extends NativeAdObject<Object, View> implements NativeAd2 {

    /**
     * Read back by isShakeControlled; stays false until setShakeControlled is called.
     */
    public boolean shakeControlled;
    public boolean verticalAd;

    public TestNativeAd(Object nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
        // Starts as false, so an ad is not vertical unless setVerticalAd(true) is called, as
        // TestAdFactory does when isVec is true.
        verticalAd = false;
    }

    @Override
    public void biddingFail(int price, int code, String winAd, BiddingReportBean biddingReportBean) {

    }

    @Override
    public void biddingSuccess(int price) {

    }

    @Override
    public String buttonStr() {
        return null;
    }

    @Override
    public boolean isShakeControlled() {
        return this.shakeControlled;
    }

    @Override
    public boolean isSupportShake() {
        // The result depends on the inherited placeIdSupportShake, not on the shakeControlled
        // flag.
        return placeIdSupportShake();
    }

    @Override
    public boolean isVerticalAd() {
        return verticalAd;
    }

    /**
     * Returns this typed as NativeAd2, which lets callers chain it after casting the factory
     * result to TestNativeAd and add the result straight to a list.
     */
    public NativeAd2 setShakeControlled(boolean shakeControlled) {
        this.shakeControlled = shakeControlled;
        return this;
    }

    public void setVerticalAd(boolean vec) {
        this.verticalAd = vec;
    }

    @Override
    public boolean isValid() {
        // Always true, so these fakes never report themselves invalid.
        return true;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void viewAppear() {

    }

    @Override
    public void viewDisappear() {

    }

    @Override
    public void viewWillAppear(View view) {

    }

    @Override
    public void viewWillDisappear() {

    }

    @Override
    public int width() {
        return 0;
    }

    @Override
    public int height() {
        return 0;
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public View getLogoView() {
        return null;
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        return null;
    }

    @Override
    public String getPendantUrl() {
        return null;
    }

    @Override
    public View getNativeView(Context context) {
        return null;
    }

}
