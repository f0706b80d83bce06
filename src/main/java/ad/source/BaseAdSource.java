/*
 * Provides the shared base for ad sources: the default load hooks report a not-overridden error,
 * and helper methods let subclasses build requests. A subclass supplies the request object, both
 * URLs and the enabled flag. getRequestUrl picks between the URLs by the log flag, and
 * buildBridgeSlot copies this source's volume percent and ratios into each slot. onProgress keeps
 * the volume percent current, and a per-key expiry time in key-value storage backs isLimited and
 * recordLimit.
 */
package ad.source;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evveza.common.database.YYKv;

import java.util.HashMap;
import java.util.Map;

import ad.config.AdEnv;
import ad.bridge.AdSlot2;
import ad.feed.FeedAdLoadListener;
import ad.interstitial.InterstitialAdLoadListener;
import ad.reward2.RewardAdLoadListener2;
import ad.splash2.SplashAdLoadListener2;
import ad.splash3.AdTimeoutListener;
import app.ad.config3.AdPercent;
import app.ads.request.BaseRequest;
import ad.config.callback.AdRequest2;
import ad.config.callback.VideoAdCallback;
import ad.config.constant.AdErrorCode;

import androidx.annotation.Nullable;

/**
 * T is the request type that createRequest returns for a subclass, bounded by BaseRequest.
 */
public abstract class BaseAdSource<T extends BaseRequest> implements VideoAdCallback {

    public String codeId;
    public float widthRatio;
    public float heightRatio;

    /**
     * Starts at 1 and is replaced by onProgress; buildBridgeSlot sends it as the slot's percent.
     */
    public float volumePercent;
    
    public BaseAdSource(String codeId) {
        // Both ratios start at 1 and reach the slot only through getWidthRatio and getHeightRatio,
        // which a subclass can override.
        this.widthRatio = 1;
        this.heightRatio = 1;
        this.volumePercent = 1f;
        this.codeId = codeId;
    }
    
    @Override
    public void onAdLoaded(Context context, AdRequest2 apiSlot, @Nullable SplashAdLoadListener2 listener) {
        // Listeners marked @Nullable are still dereferenced here, so a null listener throws
        // instead of being skipped.
        listener.onError(AdErrorCode.CODE_NOT_OVERRIDE, AdErrorCode.MSG_NOT_OVERRIDE);
    }

    @Override
    public void onAdShown(Context context, AdRequest2 apiSlot, @NonNull InterstitialAdLoadListener listener) {
        listener.onError(AdErrorCode.CODE_NOT_OVERRIDE, AdErrorCode.MSG_NOT_OVERRIDE);
    }

    @Override
    public void onAdClicked(Context context, AdRequest2 apiSlot, @NonNull FeedAdLoadListener listener) {
        listener.onError(AdErrorCode.CODE_NOT_OVERRIDE, AdErrorCode.MSG_NOT_OVERRIDE);
    }

    @Override
    public void onAdClosed(Context context, AdRequest2 apiSlot, @Nullable FeedAdLoadListener listener) {
        listener.onError(AdErrorCode.CODE_NOT_OVERRIDE, AdErrorCode.MSG_NOT_OVERRIDE);
    }

    @Override
    public void onProgress(float progress) {
        // The value is kept on this instance for later slots and also stored through AdPercent
        // under codeId.
        this.volumePercent = progress;
        AdPercent.setPercent(codeId, progress);
    }

    @Override
    public void onAdError(Context context, AdRequest2 apiSlot, int timeOut, @Nullable AdTimeoutListener listener) {
        listener.onError(AdErrorCode.CODE_NOT_OVERRIDE, AdErrorCode.MSG_NOT_OVERRIDE);
    }

    @Override
    public void onAdRewarded(Context context, AdRequest2 apiSlot, @NonNull FeedAdLoadListener listener) {
        listener.onError(AdErrorCode.CODE_NOT_OVERRIDE, AdErrorCode.MSG_NOT_OVERRIDE);
    }

    @Override
    public void onAdCompleted(Context context, AdRequest2 apiSlot, @NonNull RewardAdLoadListener2 listener) {
        listener.onError(AdErrorCode.CODE_NOT_OVERRIDE, AdErrorCode.MSG_NOT_OVERRIDE);
    }

    
    public abstract T createRequest(AdRequest2 apiSlot, AdSlot2 adSlot);
    
    
    public abstract String getBaseUrl();

    
    public abstract String getDebugUrl();

    
    /**
     * Uses the debug URL whenever AdEnv reports logging enabled, otherwise the base URL.
     */
    public String getRequestUrl() {
        if (AdEnv.isLogEnabled()) {
            return getDebugUrl();
        }

        return getBaseUrl();
    }

    
    public AdSlot2.Builder buildBridgeSlot(int place, AdRequest2 params) {
        // The width ratio goes into the ecpm percent and the height ratio into the wind percent;
        // params.requestType is read, so a null params throws. The builder is returned unbuilt, so
        // callers call build() themselves.
        return new AdSlot2.Builder().setPercent(volumePercent).setEcpmPercent(getWidthRatio()).setWindPercent(getHeightRatio()).setPlace(place).setRequestType(params.requestType).setBivalence(isBivalence());
    }
    
    
    public Map<String, String> buildHeaders(AdRequest2 apiSlot, AdSlot2 adSlot) {
        // Returns a new empty map by default; a subclass overrides this to add headers.
        return new HashMap<>();
    }
    
    
    public abstract boolean isEnabled();

    public float getWidthRatio() {
        return widthRatio;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    public boolean isBivalence() {
        return false;
    }


    // True while the stored expiry time for this key has not yet passed.
    public boolean isLimited(String keyId) {
        // A disabled source never reports a limit, whatever is stored for the key.
        if (!isEnabled()) return false;
        
        // A missing key reads as 0, which is already past, so an unset key is not limited.
        // Example: recordLimit at time t with 60000 stores t+60000, and isLimited is true up to
        // and including that millisecond.
        long timeOut = YYKv.getLongValueWithID("yyad_kv_id", keyId, 0);
        if (System.currentTimeMillis() <= timeOut) return true;
        
        return false;
    }

    // Stores the time until which requests for this key count as limited.
    public void recordLimit(String keyId, long duration) {
        // Overwrites any earlier expiry for the key. A zero duration stores the current time,
        // which counts as limited only within that same millisecond.
        YYKv.putLongValueWithID("yyad_kv_id", keyId, System.currentTimeMillis() + duration);
    }
}
