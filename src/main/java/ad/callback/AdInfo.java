/*
 * Describes one ad for the rest of the SDK: request identifiers, cp strings, several Ecpm values,
 * priority and behavior numbers, display flags and the bound HoverAdView. Of these, only the Ecpm
 * values, meddle priority, perhaps-behavior and ad view can be changed through it.
 */
package ad.callback;

import ad.error.model.AdExtraInfo;
import ad.request.AdRequest2;
import ad.hover.view.HoverAdView;

public interface AdInfo {
    /**
     * AdReporter skips exposure reporting when this slot's forbidEventAnalysis flag is set.
     */
    AdRequest2 getSlot();

    String getAdRequestId();

    String getRealRequestId();

    String getCp();

    String getReportCp();

    String getAbsCp();

    int getAdType();

    int getAdStyle();

    int getAdPriceWeight();

    int getMaterialType();

    String getConfigPlaceId();

    String getRequestPlaceId();

    int getSortEcpm();

    int getRealEcpm();

    int getWindEcpm();

    int getInsuredEcpm();

    int getAverageEcpm();

    int getEcpm();

    int getFlipSwitch();

    int getFlipSwitchV();

    boolean isDownload();

    boolean isBidding();

    /**
     * AdInteractionHelper reads and sets this object's isCached and isOffline flags.
     */
    AdExtraInfo getExtra();

    long loadTime();

    boolean isInspectRepeat();

    int getOnlyUse();

    int getMeddlePriority();

    int getAdSensitivity();

    void setAverageEcpm(int ecpm);

    void setSortEcpm(int ecpm);

    void setRealEcpm(int ecpm);

    void setInsuredEcpm(int ecpm);

    void setMeddlePriority(int meddlePriority);

    void setPerhapsBehavior(int behavior);

    int getBehavior();

    int getPerhapsBehavior();

    int getPauseTime();

    boolean isNotNeedShowCountDown();

    String getRequestId();

    int getAdIndex();

    void setAdView(HoverAdView adView);

    HoverAdView getAdView();

    boolean isShowDlPopup();

    boolean isApiAd();

    int getPriority();
}
