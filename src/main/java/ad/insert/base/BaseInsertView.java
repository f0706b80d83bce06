/*
 * Base for interstitial ad views: the constructor inflates the subclass layout and calls
 * initViews, and setNativeAd stores the ad and calls renderAd. renderAd fills the views and
 * collects clickable and exposure views in the shared lists. getAppInfo converts the ad's app
 * metadata into the display model that subclasses bind.
 */
package ad.insert.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;

import ad.base.NativeAd2;

public abstract class BaseInsertView extends FrameLayout {
    public NativeAd2 nativeAd;

    /**
     * Subclasses fill these lists while rendering, and each render appends to them, so rendering
     * twice leaves duplicate entries.
     */
    public List<View> clickViews = new ArrayList<>();
    public List<View> exposeViews = new ArrayList<>();

    public BaseInsertView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.inflate(context, getLayoutId(), this);
        // This runs inside the super constructor, before subclass field initializers, so view
        // fields assigned in initViews must not have initializers or those would overwrite them.
        initViews();
    }

    public YYAdAppInfo getAppInfo() {
        NativeAd2 data = nativeAd;
        if (data == null) {
            return null;
        }
        ApiAppInfo apiAppInfo = data.getAppInfo();
        if (apiAppInfo == null) {
            return null;
        }
        YYAdAppInfo adAppInfo = new YYAdAppInfo(apiAppInfo.cp, apiAppInfo.appName,
                apiAppInfo.authorName, apiAppInfo.versionName, apiAppInfo.packageName);
        adAppInfo.setPermissionsUrl(apiAppInfo.permissionsUrl);
        if (apiAppInfo.permissionsMap != null) {
            adAppInfo.setPermissionsMap(apiAppInfo.permissionsMap);
        }
        adAppInfo.setPrivacyAgreement(apiAppInfo.privacyAgreement);
        // An introduction URL wins over introduction text, and only the text case sets the text
        // flag; with neither, the introduction stays unset.
        if (!TextUtils.isEmpty(apiAppInfo.introduceUrl)) {
            adAppInfo.setIntroduce(apiAppInfo.introduceUrl);
        } else if (!TextUtils.isEmpty(apiAppInfo.introduceText)) {
            adAppInfo.setIntroduceTxt(true);
            adAppInfo.setIntroduce(apiAppInfo.introduceText);
        }
        adAppInfo.setApkSizeBytes(apiAppInfo.apkSize);
        return adAppInfo;
    }

    public List<View> getClickList() {
        return clickViews;
    }

    public void setNativeAd(NativeAd2 ad) {
        this.nativeAd = ad;
        // Render errors are printed and swallowed, so a failed render leaves a partly filled view
        // instead of throwing.
        try {
            renderAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String formatVersion(String version) {
        // A null version throws here, so callers pass only non-empty names; "1.2" gets the version
        // prefix, while a string that already contains the marker is returned unchanged.
        if(!version.contains("版本")){
            version = "版本: " + version;
        }
        return version;
    }

    public int getDefaultIconRes() {
        return R.mipmap.yyad_icon_baidu;
    }

    public abstract int getLayoutId();
    public abstract void initViews();
    public abstract void renderAd();
}
