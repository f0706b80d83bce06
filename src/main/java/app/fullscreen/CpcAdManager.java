package app.fullscreen;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.evveza.common.YYLog;
import com.zenvorio.common.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import app.config2.AdManager2;
import ad.callback.AdWrapper;
import ad.error.model.AdExtraInfo;
import ad.nativead.model.template.TemplateAdContract;
import app.screen.ratio.IndexedCp;
import app.screen.ratio.PercentRange;
import app.screen.ratio.ScreenRatioConfig;
import app.cache.sync.SyncCallback;
import app.cache.sync.TouchListStore;

/**
 * Singleton holding the full-screen selection config. Mode depends on adType: 4 is a position
 * whitelist, 6 is a deeplink rank list, 7 is random percentage and 8 is a click-sorted order.
 */
public class CpcAdManager implements SyncCallback {

    public CpcAdManager() {
    }

    private static final CpcAdManager instance = new CpcAdManager();

    public static CpcAdManager getInstance() {
        return instance;
    }

    private boolean cpcLoaded;

    private int adType;

    private int rankMode;

    private int priorityTrigger;

    /**
     * Priority applies only when the trigger is 1 and neither the percent mode nor the sort mode
     * is active.
     */
    public boolean isPriorityFirst(){
        return priorityTrigger == 1 && !isPercentMode() && !isSortMode();
    }

    public boolean isInRankList(TemplateAdContract adWrapper) {
        AdExtraInfo extraInfo = adWrapper.commonParams().getExtra();
        return hasPriorityRank() && rankIndex.containsKey(extraInfo.deeplinkUrl);
    }

    public boolean isInPositionList(TemplateAdContract adWrapper) {
        String key = adWrapper.commonParams().getCp() + adWrapper.commonParams().getRequestPlaceId();
        return isPositionMode() && positionMap.containsKey(key);
    }

    public boolean isInPriorityList(TemplateAdContract templateAdContract) {
        AdExtraInfo extraInfo = templateAdContract.commonParams().getExtra();
        if (hasPriorityRank() && rankIndex.containsKey(extraInfo.deeplinkUrl)) {
            return true;
        }
        if (isPositionMode() && positionMap.containsKey(templateAdContract.commonParams().getCp() + templateAdContract.commonParams().getRequestPlaceId())) {
            return true;
        }
        return false;
    }

    public boolean isCpcLoaded() {
        return cpcLoaded;
    }

    public void setCpcLoaded(boolean cpcLoaded) {
        this.cpcLoaded = cpcLoaded;
    }

    /**
     * Marks the config as loaded at most once per round, and only once a positive cache time has
     * been reached.
     */
    public void loadCpcConfig() {
        if (getInstance().isCpcLoaded()) {
            YYLog.logD("loadCpcConfig", "本轮已经加载过:");
            return;
        }
        if (FullScreenAdManager.getInstance().getCacheTimeSeconds() <= 0) {
            YYLog.logD("loadCpcConfig", "没有配置缓存时间:");
            return;
        }
        if (!FullScreenAdManager.getInstance().isCacheTimeReached()) {
            YYLog.logD("loadCpcConfig", "未达到缓存时间:");
            return;
        }
        YYLog.logD("loadCpcConfig", "达到缓存时间，开始加载:");
        getInstance().setCpcLoaded(true);
    }

    // The modes under the names the screen pool reads them by: replace (budget rank list, type 6),
    // precise (placement whitelist, type 4), full screen (percentage or click-sorted cps, 7 and 8),
    // double ad (type 6, where the caller's order is kept and re-sorted by the rank list).
    public boolean isReplaceMode() {
        return hasPriorityRank();
    }

    public boolean isPreciseMode() {
        return isPositionMode();
    }

    public boolean isFullScreenMode() {
        return isPercentMode() || isSortMode();
    }

    public boolean isDoubleAdMode() {
        return adType == 6;
    }

    public boolean isSortByEcpm() {
        return hasPriorityRank();
    }

    public boolean isPreferredAd(TemplateAdContract adWrapper) {
        return isInRankList(adWrapper);
    }

    /** The average eCPM configured for the ad's bidding placement. */
    public int getAverageEcpm(AdWrapper adWrapper) {
        return getBiddingCpm(adWrapper);
    }

    public boolean isCpcEnabled() {
        return rankMode == 1 || isPercentMode() || isSortMode();
    }

    public boolean hasPriorityRank() {
        return adType == 6 && rankIndex.size() > 0;
    }

    public boolean isPositionMode() {
        return adType == 4 && positionMap.size() > 0;
    }

    public boolean isPercentMode() {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            if (adType != 7) {
                String message = "当前type不是百分比类型，type：" + adType;
            }
            randomRanges.size();
        }
        return adType == 7 && randomRanges.size() > 0;
    }

    public boolean isSortMode(){
        return adType == 8 && sortedCandidates.size() > 0;
    }

    /**
     * Returns 0 when the position mode is off and MAX_VALUE when the ad is not listed. On a hit
     * the order is stored in minPrice for later comparison.
     */
    public int getWhiteListOrder(TemplateAdContract adWrapper) {
        if (!isPositionMode()) {
            return 0;
        }
        String cp = adWrapper.commonParams().getCp();
        String adPlaceId = adWrapper.commonParams().getRequestPlaceId();
        String key = cp + adPlaceId;
        if (positionMap.containsKey(key)) {
            Integer value = positionMap.get(key);
            if (value != null) {
                adWrapper.commonParams().getExtra().minPrice = value;
                return value;
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Stores the sorted index in minPrice; onAdPresented reads it back to count the click.
     */
    public int getSortedOrder(TemplateAdContract adWrapper) {
        if (!isSortMode()) {
            return -1;
        }
        int sortedIndex = findSortedIndex(adWrapper.commonParams().getCp());
        adWrapper.commonParams().getExtra().minPrice = sortedIndex;
        return sortedIndex;
    }

    public int getBiddingCpm(AdWrapper adWrapper) {
        String cp = adWrapper.commonParams().getCp();
        String adPlaceId = adWrapper.commonParams().getRequestPlaceId();
        String key = cp + adPlaceId;
        Integer value = biddingCpm.get(key);
        if (value != null) {
            return value;
        }
        return 0;
    }

    /**
     * Returns 0 when no rank list is set and MAX_VALUE for an unknown deeplink. On a hit the rank
     * is also written to minPrice.
     */
    public int getPriorityRank(TemplateAdContract adWrapper) {
        if (!hasPriorityRank()) {
            return 0;
        }
        String deepLink = adWrapper.commonParams().getExtra().deeplinkUrl;
        Integer value = rankIndex.get(deepLink);
        if (value != null) {
            adWrapper.commonParams().getExtra().minPrice = value;
            return value;
        }
        return Integer.MAX_VALUE;
    }

    public Map<String, Integer> positionMap = new HashMap<>();
    public Set<String> blackList = new HashSet<>();
    public Map<String, Integer> biddingCpm = new HashMap<>();
    public Map<String, Integer> rankIndex = new HashMap<>();

    private void resetState() {
        AdManager2.getInstance().getPlatformConfig().isDebug();
        positionMap.clear();
        blackList.clear();
        biddingCpm.clear();
        rankIndex.clear();
        adType = -1;
        rankMode = -1;
        priorityTrigger = -1;
    }


    /**
     * Every reload clears all tables first, so keys absent from the new config disappear. Keys are
     * cp plus placeId, and a duplicate key keeps its last list index.
     */
    public void loadConfig(ScreenRatioConfig config) {
        resetState();
        adType = 0;
        if (config == null) {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            return;
        }
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String configLog = "获取到配置: " + new Gson().toJson(config);
            String placeListLog = "白名单配置: " + new Gson().toJson(config.placeList);
            String blackListLog = "黑名单配置: " + new Gson().toJson(config.blackPlaceList);
            String ecpmLog = "bidding代码位ecpm平均值: " + new Gson().toJson(config.bdEcpmList);
            String rankLog = "预算排序: " + new Gson().toJson(config.cpTitleRankList);
            String hitLogicLog = "竞价命中逻辑 1最高价 2时间早: " + config.biddingHitLogic;
            String typeLog = "type: " + config.type;
            String triggerLog = "priorityTrigger: " + config.priorityTrigger;
        }
        adType = config.type;
        priorityTrigger = config.priorityTrigger;
        rankMode = config.biddingHitLogic;
        if (config.placeList != null) {
            for (int i = 0, n = config.placeList.size(); i < n; i++) {
                ScreenRatioConfig.PlaceInfo info = config.placeList.get(i);
                positionMap.put(info.cp + info.placeId, i);
            }
        }
        if (config.blackPlaceList != null) {
            for (ScreenRatioConfig.PlaceInfo info : config.blackPlaceList) {
                blackList.add(info.cp + info.placeId);
            }
        }
        if (config.bdEcpmList != null) {
            Iterator<ScreenRatioConfig.PlaceInfo> iterator = config.bdEcpmList.iterator();
            while (iterator.hasNext()) {
                ScreenRatioConfig.PlaceInfo info = iterator.next();
                if (info == null) {
                    continue;
                }
                biddingCpm.put(info.cp + info.placeId, info.ecpm);
            }
        }

        if (config.cpTitleRankList != null) {
            for (int i = 0, n = config.cpTitleRankList.size(); i < n; i++) {
                rankIndex.put(config.cpTitleRankList.get(i), i);
            }
        }
        applyRandomConfig(config);
        applyPriorityConfig(config);
    }

    /**
     * Percent ranges are rebuilt only when the config version string changes, so an unchanged
     * config keeps the current pick. A null version leaves the state untouched.
     */
    private void applyRandomConfig(@NonNull ScreenRatioConfig config) {
        if (adType != 7) {
            randomRanges.clear();
            fullScreenCps.clear();
            lastVersion = "";
        } else {
            // 判断是否有更新
            String version = config.value;
            if (version == null) return;
            if (!version.equals(lastVersion)) {
                configUpdated = true;
                randomRanges.clear();
                randomRanges.addAll(config.getPercentRanges());
                fullScreenCps.clear();
                for (PercentRange item : randomRanges) {
                    if (!otherCp.equals(item.cp))
                        fullScreenCps.add(item.cp);
                }
                tryPickRandom();
                lastVersion = config.value;
            }
        }
    }

    /**
     * In sort mode the stored daily order is reused when the config is unchanged, so click-based
     * ordering survives reloads. It is rebuilt from config on a change or when the stored data is
     * empty.
     */
    private void applyPriorityConfig(@NonNull ScreenRatioConfig config) {
        if (adType != 8) {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            sortedCandidates.clear();
            priorityCps.clear();
            clearList();
        } else {
            // This lock is shared with click updates and index lookups.
            synchronized (sortedCandidates) {
                List<IndexedCp> list = config.getPositionRules();
                boolean updated = syncIfChanged(config.value, list);
                boolean refresh = updated || isDataEmpty();
                if (refresh) {
                    if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                        String message = "排序模式，是否更新了配置: " + updated;
                    }
                    sortedCandidates.clear();
                    sortedCandidates.addAll(list);
                } else if (sortedCandidates.size() <= 0) {
                    List<IndexedCp> today = getList();
                    if (today.size() > 0) {
                        AdManager2.getInstance().getPlatformConfig().isDebug();
                        sortedCandidates.addAll(today);
                    } else {
                        sortedCandidates.addAll(list);
                    }
                    refresh = true;
                }
                if (refresh) {
                    priorityCps.clear();
                    for (IndexedCp candidate : sortedCandidates) {
                        if (!otherCp.equals(candidate.cp)) {
                            priorityCps.add(candidate.cp);
                        }
                    }
                }
            }
        }
    }

    public List<PercentRange> randomRanges = new ArrayList<>();

    /**
     * Keeps only "other" or cps that can show full screen and returns the total weight. When an
     * entry was dropped, the lows are shifted to be contiguous; for example, weights 30 and 50
     * give ranges 0–30 and 30–80.
     */
    private int buildRandomRanges(@NonNull List<PercentRange> list) {
        int sum = 0;
        Iterator<PercentRange> iterator = randomRanges.iterator();
        while (iterator.hasNext()) {
            PercentRange item = iterator.next();
            if (otherCp.equals(item.cp) || FullScreenAdManager.getInstance().canShowCpFullScreen(item.cp)) {
                list.add(item);
                sum += item.value;
            }
        }
        if (list.size() != randomRanges.size()) {
            int start = 0;
            randomRanges.clear();
            Iterator<PercentRange> iteratorAgain = list.iterator();
            while (iteratorAgain.hasNext()) {
                PercentRange item = iteratorAgain.next();
                item.setLow(start);
                randomRanges.add(item);
                start += item.value;
            }
        }
        return sum;
    }

    private String nextCp;

    private void pickRandomCp() {
        List<PercentRange> list = new ArrayList<>();
        int sum = buildRandomRanges(list);
        nextCp = "";
        // With a total of zero, nextInt would throw, so no cp is picked.
        if (sum == 0) {
            return;
        }
        Random random = new Random();
        int target = random.nextInt(sum);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            Iterator<PercentRange> iterator = list.iterator();
            while (iterator.hasNext()) {
                PercentRange range = iterator.next();
                String message = "检测厂商：" + range.cp + " 百分比范围：" + range.low + " ~ " + range.high + " 随机值：" + target + " 总值：" + sum;
            }
        }
        Iterator<PercentRange> iterator = list.iterator();
        while (iterator.hasNext()) {
            PercentRange range = iterator.next();
            if (target >= range.low && target < range.high) {
                nextCp = range.cp;
                String message = "下一个需要命中的cp：" + nextCp;
                break;
            }
        }
    }

    /**
     * 命中概率百分比并且在命中列表中
     */
    public boolean isRandomHit(String source) {
        if (!isPercentMode()) {
            return false;
        }
        String message = "判断是否命中概率百分比模式，需要检测的cp：" + source + " 是否是具体的厂商: " + fullScreenCps.contains(source) + " 前一轮全屏模式下随机后需要命中的cp: " + nextCp;
        if (otherCp.equals(nextCp)) {
            return !fullScreenCps.contains(source);
        }
        return source.equals(nextCp);
    }

    private void tryPickRandom() {
        if (configUpdated && started) {
            pickRandomCp();
        }
    }

    /**
     * The lock is taken only after the bounds check. Stored data that has expired resets all click
     * counts before this click is added. The order is ascending by clicks, with ties broken by the
     * configured index, so the most clicked cp moves last.
     */
    private void updateSortByClick(int index) {
        if (index < 0 || index >= sortedCandidates.size()) {
            return;
        }
        synchronized (sortedCandidates) {
            if (isDataEmpty()) {
                AdManager2.getInstance().getPlatformConfig().isDebug();
                resetDaily();
                Iterator<IndexedCp> iterator = sortedCandidates.iterator();
                while (iterator.hasNext()) {
                    IndexedCp item = iterator.next();
                    item.order = 0;
                }
            }
            IndexedCp target = sortedCandidates.get(index);
            target.order += 1;
            Collections.sort(sortedCandidates, (a, b) -> {
                int click = a.order - b.order;
                return click == 0 ? a.index - b.index : click;
            });
            String message = "更新占位排序列表，发生点击的厂商: " + target.cp + " 数据: " + Util.Gson.toJson(sortedCandidates);
            setList(sortedCandidates);
        }
    }

    public void onAdPresented(TemplateAdContract adWrapper) {
        if (adType == 7) {
            pickRandomCp();
        } else if (adType == 8) {
            updateSortByClick(adWrapper.commonParams().getExtra().minPrice);
        }
    }

    /**
     * Finds the position of the source cp. Any cp not in the priority set matches the first
     * non-priority slot. Returns -1 when none matches.
     */
    private int findSortedIndex(String source) {
        synchronized (sortedCandidates) {
            if (isDataEmpty()) {
                AdManager2.getInstance().getPlatformConfig().isDebug();
                resetDaily();
                Iterator<IndexedCp> iterator = sortedCandidates.iterator();
                while (iterator.hasNext()) {
                    IndexedCp item = iterator.next();
                    item.order = 0;
                }
                Collections.sort(sortedCandidates, (a, b) -> a.index - b.index);
            }
            int index = 0;
            Iterator<IndexedCp> iterator = sortedCandidates.iterator();
            while (iterator.hasNext()) {
                IndexedCp candidate = iterator.next();
                if (priorityCps.contains(source)) {
                    String message = "待检测的是具体的厂商: " + source + " 排序中的目标厂商: " + candidate.cp + " 索引: " + index;
                    if (candidate.cp.equals(source)) {
                        return index;
                    }
                } else {
                    String message = "待检测的是其他厂商: " + source + " 排序中的目标厂商: " + candidate.cp + " 排序中的目标厂商，是否是其他: " + !priorityCps.contains(candidate.cp) + " 索引: " + index;
                    if (!priorityCps.contains(candidate.cp)) {
                        return index;
                    }
                }
                index++;
            }
        }
        return -1;
    }

    public final String otherCp = "other";
    public Set<String> fullScreenCps = new HashSet<>();

    public Set<String> priorityCps = new HashSet<>();

    public final List<IndexedCp> sortedCandidates = new ArrayList<>();

    public String lastVersion = "";
    public boolean started = false;
    public boolean configUpdated = false;

    public void enableRandom() {
        started = true;
        tryPickRandom();
    }

    public void resetConfigKey() {
        lastVersion = "";
        started = false;
    }

    public int getType() {
        return adType;
    }

    public int getConfigType() {
        return adType;
    }

    public boolean isInBlackList(AdWrapper adWrapper) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String cp = adWrapper.commonParams().getCp();
            String adPlaceId = adWrapper.commonParams().getRequestPlaceId();
            boolean isInBlackList = blackList.contains(cp + adPlaceId);
            String message = "广告是否在黑名单: " + isInBlackList + " 广告商: " + cp + " 代码位: " + adPlaceId;
        }
        return blackList.contains(adWrapper.commonParams().getCp() + adWrapper.commonParams().getRequestPlaceId());
    }

    /**
     * Only the positionMap key is checked, not whether the position mode is active; a hit sets
     * sensitivity to 1.
     */
    public boolean markFullScreenHit(TemplateAdContract adWrapper) {
        String cp = adWrapper.commonParams().getCp();
        String adPlaceId = adWrapper.commonParams().getRequestPlaceId();
        String key = cp + adPlaceId;
        if (positionMap.containsKey(key)) {
            adWrapper.commonParams().getExtra().sensitivity = (1);
            AdManager2.getInstance().getPlatformConfig().isDebug();
            return true;
        }
        AdManager2.getInstance().getPlatformConfig().isDebug();
        return false;
    }

    @Override
    public boolean syncIfChanged(String md5, List data) {
        return TouchListStore.syncByMd5(this, md5, data);
    }

    @Override
    public void resetDaily() {
        TouchListStore.saveDateAndClear(this);
    }

    @Override
    public boolean isDataEmpty() {
        return TouchListStore.checkDateExpired(this);
    }

    @Override
    public void clearList() {
        TouchListStore.resetTodayData(this);
    }

    @Override
    public List getList() {
        return TouchListStore.loadList(this);
    }

    @Override
    public void setList(List list) {
        TouchListStore.saveList(this, list);
    }
}
