package ad.error.model;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

import ad.sdk.config.AdConfig2;

/**
 * 广告扩展信息类
 *
 * 该类用于存储广告的扩展信息和状态数据
 */
public class AdExtraInfo {
    public int adPosition;
    public boolean isSplash;
    public boolean isVideoAd;
    public int closeType;
    public boolean loadFinished;
    public boolean keepAlive;
    public boolean canClose;
    public boolean jumpEnabled;
    public boolean inspectRepeat;
    public boolean downloadTipShown;
    public int playSeconds;
    public int viewCount;
    public int exposeTimes;
    /** 是否非当天加载的广告 */
    public boolean notTodayAd;
    public int clickCount;
    public int poolIdx;
    public int ecpmPoolIdx;
    public int difCp;
    public String adTitle;
    public int fullFlag;
    public boolean isClickable;
    public boolean canSkip;
    public int showCount;
    public MediationAdEcpmInfo ecpmInfo;
    public AdConfig2 adConfig;
    public String adSource;
    public String adDesc;
    public String adTag;
    public int hitCount;
    public int hitType;
    public int adIndex;
    public int reservedPosition;
    public boolean isOffline;
    public boolean isParagraphEnd;
    public int sortIndex;
    public int reserveState;
    public int pageIndex;
    public int poolSize;
    public int behavior;
    public int stayDuration;
    public int adaptViewCount;
    public int adLevel;
    public String sdkVersion;
    public String deepLink = "";
    public String contentId = "";
    public String packageName = "";
    public String appName = "";
    public int adState = 0;
    public int creativeType = 0;
    public int thirdAdType = 0;
    public String landingUrl = "";
    public int sensitivity = 0;
    public float ratioX = 0.0F;
    public float ratioY = 0.0F;
    /**
     * Defaults to Integer.MAX_VALUE, so unless it is set there is in effect no retry ceiling.
     */
    public int retryLimit = Integer.MAX_VALUE;
    public int floorPrice = 0;
    public boolean lockScreenShow = false;
    public boolean autoPlay = false;
    public String rawTag = "";
    public String extraJson = "";
    public boolean isPaid = false;
    public boolean imageShown = false;
    public boolean useRewardProgress = false;
    public boolean isBannerClicked = false;
    /**
     * Zero until assigned; this is a separate field from BaseNativeAd.loadAdTime and is not synced
     * with it here.
     */
    public long loadAdTime = 0L;
    public int requestCount = 0;
    public int closeExpandState = 0;

    /** The site that took the ad out of a pool (reported as the show site). */
    public int siteId;
    /** Second-price settlement: the runner-up's real eCPM the winner is settled at. */
    public int secondEcpm;
    /** Sort price of the next ad left in the pool when this one was taken. */
    public int nextMaxPrice;
    /** Pool category the ad was sorted into. */
    public int category;
    /** The ad is kept in the pool as a price anchor and not handed out. */
    public boolean anchor;
    /** A native ad is laid out in the native splash layout (style 103). */
    public boolean useNativeLayout;
    /** Display type the pool picked for the ad (5: full-screen insert). */
    public int displayType;

    /** Exposure already recorded for the pool (set once). */
    public boolean isCached;
    /** The full-screen click was already sent for this showing. */
    public boolean isFromCache;
    public boolean clicked;
    public long clickTime;
    public boolean shakeDetected;
    /** Kept out of multi-ad (group) layouts. */
    public boolean multiDisabled;
    /** Its landing activities are watched for the back-press tracker. */
    public boolean needActivityWatch;
    public boolean backTrack;
    /** Its dialog window is tracked for exposure. */
    public boolean windowTracking;
    /** The placement id actually used when the request fell back to another slot. */
    public String actualSlotId = "";
    /** Non-zero while the ad is marked as covering the full screen. */
    public int fullIdentification;
    public boolean templateBannerRect;
    public boolean alwaysDisposeTouch;
    public boolean disposeTouchEnabled;
    public boolean disposeTouchBlocked;

    // Fields the callers set and read on the extra info (declared from their uses).
    public AdConfig2 thirdAdConfig;
    public AdConfig2 thirdConfig;
    public AdSourceInfo adSourceInfo;
    public MediationAdEcpmInfo bestEcpm;
    public MediationAdEcpmInfo bestEcpmInfo;
    public String slotId;
    public int useSiteId;
    public String materialKey;
    public String materialId;
    public String cpMaterialKey;
    public String titleKey;
    public String titleMd5;
    public String fullMd5;
    public String cat;
    public String realRequestId;
    public String requestPlaceId;
    public String realPlaceId;
    public String requestUniqueId;
    public String requestId;
    public int policyId;
    public String groupId;
    public String cp;
    public String realCp;
    public String adnCp;
    public String cpName;
    public String cpList;
    public String cps;
    public String channel;
    public String keywords;
    public String multiAdId;
    public String relatedTaskCode;
    public String dspSourcePlace;
    public String adSourceName;
    public String adSourcePlaceName;
    public String deeplinkUrl;
    public String clickId;
    public String clickTag;
    public String localExtra;
    public String yytsExtra;
    public String yytsBookId;
    public String scene;
    public int price;
    public int price2;
    public int bidPrice;
    public int bidWinPrice;
    public int biddingEcpm;
    public int biddingPrice;
    public int minPrice;
    public int offerEcpm;
    public int nextEcpm;
    public int nextAdPrice;
    public int nextAdEcpm;
    public int sortEcpm;
    public int reserveEcpm;
    public int realEcpm;
    public int groupEcpm;
    public int returnPrice;
    public int clickPrice;
    public int sdkDebug;
    public int rank;
    public int level;
    public int configLevel;
    public int poolType;
    public int poolIndex;
    public int poolLevel;
    public int loaderId;
    public int retryCount;
    public int loadTimes;
    public int clickMode;
    public int clickPageType;
    public int deepLinkState;
    public int freeType;
    public int fullScreenFlag;
    public int fullClickTimes;
    public int mediaType;
    public int adType;
    public int sourceType;
    public int dspAdType;
    public int switchType;
    public int touchLevel;
    public int cpcIndex;
    public int cpcInnerType;
    public int ecpmHit;
    public int forbidEventAnalysis;
    public int readSeconds;
    public int rewardValue;
    public int rewardAd;
    public int position;
    public int xPosition;
    public int yPosition;
    public long bookId;
    public long requestStamp;
    public int refreshTime;
    public int refreshInterval;
    public int adRefreshTime;
    public int dynamicRefreshTime;
    public int bannerRefreshTime;
    public boolean bidding;
    public boolean biddingCut;
    public boolean biddingRefresh;
    public boolean isExpress;
    public boolean expressRender;
    public boolean thirdStyle;
    public boolean showShake;
    public boolean shake;
    public boolean shakeDisabled;
    public boolean disableShake;
    public boolean shakeTriggered;
    public boolean exposed;
    public boolean shown;
    public boolean accurateMatch;
    public boolean adRequestFailed;
    public boolean hasStyleCategory;
    public boolean levelFromConfig;
    public boolean configLevelSet;
    public boolean exitPopLocked;
    public boolean exitPopShown;
    public boolean forceShow;
    public boolean fromPreload;
    public boolean isCustomType;
    public boolean showRealEcpm;
    public boolean skipCache;
    public boolean skipCheck;
    public boolean skipFilter;
    public boolean timeoutExpired;
    public boolean touchPassThrough;
    public boolean closed;
    public boolean forceVertical;
    public int index;
    public int ecpmIndex;
    public int lowEcpmIndex;
    public int multiIndex;

    /** The network's ad source as the ad reports it (name and place). */
    public static class AdSourceInfo {
        public String name;
        public String placeName;
    }

    public boolean hasReward() {
        return rewardValue > 0;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public boolean isTouchPassThrough() {
        return touchPassThrough;
    }

    public void setForceVertical(boolean forceVertical) {
        this.forceVertical = forceVertical;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setEcpmIndex(int ecpmIndex) {
        this.ecpmIndex = ecpmIndex;
    }

    public void setLowEcpmIndex(int lowEcpmIndex) {
        this.lowEcpmIndex = lowEcpmIndex;
    }

    public void setMultiIndex(int multiIndex) {
        this.multiIndex = multiIndex;
    }

    public boolean isAlwaysDisposeTouch() {
        return alwaysDisposeTouch;
    }

    public boolean isDisposeTouchEnabled() {
        return disposeTouchEnabled;
    }

    public boolean isDisposeTouchBlocked() {
        return disposeTouchBlocked;
    }

    /**
     * 判断是否有预留
     * 
     * @return true如果有预留，否则返回false
     */
    public boolean hasReserve() {
        // Any nonzero reserveState counts as reserved, not only 1; a negative value also returns
        // true.
        return reserveState != 0;
    }
    
    public boolean isRunning() {
        // States 2 and 3 both count as running; neither matches STATE_IDLE (0) nor STATE_SHOWING
        // (1), so an ad is never idle or showing while running.
        return adState == 2 || adState == 3;
    }
    
    /**
     * 获取倒计时时间
     * 
     * @return 倒计时时间
     */
    public int getCountDownTime() {
        return countDownTime;
    }
    
    /**
     * 判断是否为空闲状态
     * 
     * @return true如果为空闲状态，否则返回false
     */
    public boolean isStateIdle() {
        // Only exact equality with 0 counts as idle, and 0 is the initial adState, so a fresh
        // instance is idle.
        return adState == AdState.STATE_IDLE;
    }
    
    /**
     * 判断是否已显示焕屏广告
     * 
     * @return true如果已显示，否则返回false
     */
    public boolean isScreenAdShowed() {
        return mIsScreenAdShowed;
    }
    
    /**
     * 判断是否为焕屏广告
     * 
     * @return true如果为焕屏广告，否则返回false
     */
    public boolean isScreenInsertAd() {
        return mIsScreenInsertAd;
    }
    
    /**
     * 判断是否为显示状态
     * 
     * @return true如果为显示状态，否则返回false
     */
    public boolean isStateShowing() {
        return adState == AdState.STATE_SHOWING;
    }

    public boolean isShouldShowCountDown() {
        return shouldShowCountDown;
    }

    /**
     * 设置倒计时时间
     * 
     * @param countDownTime 倒计时时间
     */
    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }
    
    public void setDiffCp(boolean difCp) {
        // Stored as an int flag, 1 for true and 0 for false, so readers of the public difCp field
        // see 0 or 1 only.
        this.difCp = difCp ? 1 : 0;
    }
    
    public void setEcpmPoolIdx(int ecpmPoolIdx) {
        this.ecpmPoolIdx = ecpmPoolIdx;
    }
    
    public void setFullFlag(boolean isFull) {
        // Same boolean-to-int encoding as setDiffCp: fullFlag becomes 1 or 0.
        this.fullFlag = isFull ? 1 : 0;
    }
    
    /**
     * 设置广告池索引
     */
    public void setPoolIdx(int poolIdx) {
        this.poolIdx = poolIdx;
    }
    
    public void setScreenAdShowed(boolean screenAdShowed) {
        this.mIsScreenAdShowed = screenAdShowed;
    }
    
    public void setScreenInsertAd(boolean screenInsertAd) {
        this.mIsScreenInsertAd = screenInsertAd;
    }
    
    public void setShouldShowCountDown(boolean shouldShowCountDown) {
        this.shouldShowCountDown = shouldShowCountDown;
    }
    // ==================== 私有字段 ====================
    
    /** 焕屏广告是否已显示 - Whether screen replace ad is shown */
    private boolean mIsScreenAdShowed;
    /** 是否为焕屏广告 - Whether it's screen insert ad */
    private boolean mIsScreenInsertAd;
    /** 倒计时时间 - Countdown time */
    private int countDownTime;
    /** 是否应该显示倒计时 - Whether should show countdown */
    private boolean shouldShowCountDown;

    /**
     * 广告状态常量接口
     */
    public interface AdState {

        /** 空闲状态 - Idle state */
        int STATE_IDLE = 0;
        /** 显示状态 - Showing state */
        int STATE_SHOWING = 1;
    }
}
