/*
 * Builds the waterfall of ad levels by combining fixed priority levels with dynamic per-cp levels
 * chosen around the user's stored value level. initLevels fills the state first, and getAdLevels
 * calls it while config is still null. It splits configs into priority buckets in levels and, for
 * top-priority configs of cps that have a stored value level, into weight-ranked level lists in
 * keyedLevels. Each getAdLevels call copies the priority levels and, when a config with cp entries
 * exists, runs buildFilteredLevels. That method drops blocked items per cp, picks a window of
 * levels above and below the user's level from upStep and downStep, and merges those windows by
 * position. userPath and levelPath are instance state rebuilt per cp for the optional step report.
 */
package ad.level;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.sdk.config.AdConfig2;
import ad.sdk.core.content.AdContentItem;
import app.ad.control.FailTimeController;
import app.ad.control.UserValueManager;
import app.ad.log.AdReporter;
import app.ads.waterfall.AdLevel;
import app.config.model.item.DynamicRequest;
import app.config2.AdManager2;

public class DynamicRequestStrategy {

    public final String tag = "DynamicRequestStrategy";

    /**
     * Priority levels keyed by priority / 10 and rebuilt by initLevels; getAdLevels only reads
     * them, copying them into fresh AdLevel objects.
     */
    public Map<Integer, AdLevel> levels;
    // 用于记录最后一层匹配用户ecpm级别层的指定 cp 的部分广告商的层级列表
    // cp:levellist
    public final Map<String, List<AdLevel>> keyedLevels;
    /**
     * Dynamic request config; it is null until ensureConfig obtains one, and hasConfig also
     * requires a non-empty cpList.
     */
    public DynamicRequest config;
    /**
     * Counts lazy init attempts in getAdLevels against maxInitCount; initLevels itself resets it
     * to 0.
     */
    public int initCount;
    public final int maxInitCount = 10;

    public DynamicRequestStrategy() {
        levels = new HashMap<>();
        keyedLevels = new HashMap<>();
        initCount = 0;
    }

    /**
     * Gates reportFilter; when false, no step report is sent.
     */
    public boolean reportEnabled = false;
    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    /**
     * Returns priority levels plus, when configured, dynamic levels merged in by position,
     * creating output levels as needed. While config is null and initCount is below maxInitCount,
     * each call retries config loading and rebuilds levels from the given lists; otherwise the
     * lists are ignored and the state from the last initLevels is used.
     */
    public List<AdLevel> getAdLevels(List<AdConfig2> adContentList, List<AdConfig2> defaultAdContentList) {
        if (config == null && initCount < maxInitCount) {
            ensureConfig();
            initLevels(adContentList, defaultAdContentList);
            initCount++;
        }
        // Fresh AdLevel containers, so adding dynamic items below leaves the stored levels
        // untouched.
        Map<Integer, AdLevel> copyLevelMap = new HashMap<>();
        for (Map.Entry<Integer, AdLevel> entry : levels.entrySet()) {
            int level = entry.getKey();
            AdLevel adLevel = entry.getValue();
            AdLevel copyLevel = new AdLevel(adLevel.getLevel());
            for (AdContentItem adContentItem : adLevel.items) {
                copyLevel.addItem(adContentItem);
            }
            copyLevelMap.put(level, copyLevel);
        }
        if (hasConfig()) {// 有动态请求配置
            Map<Integer, AdLevel> filteredLevels = buildFilteredLevels();
            int filterLevelCount = filteredLevels.size();
            // Keys of filteredLevels run from 0 to size - 1, because for each cp fillLevel
            // receives a counter that starts at 0 and rises by one per placement. Filtered level i
            // joins output level i + 1.
            for (int i = 0; i < filterLevelCount; i++) {
                int finalLevelIndex = i + 1;
                AdLevel filteredAdLevel = filteredLevels.get(i);
                // Mutates the AdLevel produced by buildFilteredLevels, which is rebuilt on every
                // call.
                filteredAdLevel.setLevel(finalLevelIndex);
                AdLevel copyLevel = copyLevelMap.get(finalLevelIndex);
                if (copyLevel == null) {
                    copyLevel = new AdLevel(finalLevelIndex);
                    copyLevelMap.put(finalLevelIndex, copyLevel);
                }
                for (AdContentItem adContentItem : filteredAdLevel.items) {
                    // Items are rewrapped: isLast becomes true only for items in the last dynamic
                    // level (with 3 filtered levels, those at output level 3), while the
                    // levelIndex from buildKeyedLevels is kept.
                    copyLevel.addItem(new AdContentItem(adContentItem.config, finalLevelIndex == filterLevelCount, adContentItem.levelIndex));
                }
            }
        }
        return new ArrayList<>(copyLevelMap.values());
    }

    /**
     * 仅包含过滤层级级别后的内容
     */
    private Map<Integer, AdLevel> buildFilteredLevels() {
        AdManager2.getInstance().getPlatformConfig().isDebug();
        // Output keyed by window position. For each cp, a window of realUpStep levels above and
        // realDownStep levels from the user's level down is written via fillLevel, so the k-th
        // levels of all cps share output key k.
        Map<Integer, AdLevel> filterLevelMap = new HashMap<>();
        for (Map.Entry<String, List<AdLevel>> entry : keyedLevels.entrySet()) {
            // 每一个广告商keyedLevel 展开
            List<AdLevel> keyedLevels = new ArrayList<>();
            String cp = entry.getKey();
            // 处理当前所有层级
            int filterIndex = 0;
            int userLastValueIndex = 0;
            int userLastValueLevelIndex = 0;
            for (AdLevel adLevel : entry.getValue()) {
                // 因为都是相同的 ecpm 级别的 取第一个节点就可以了
                if (adLevel.items.get(0).getEcpmLevel() == UserValueManager.getValueLevel(cp)) {
                    // The match is tested on the first item's ecpm level only. The matched level
                    // is added unfiltered and without advancing filterIndex, and
                    // userLastValueIndex records the number of non-matching levels kept so far. A
                    // later match overwrites both recorded values.
                    userLastValueLevelIndex = adLevel.items.get(0).levelIndex;
                    userLastValueIndex = filterIndex;
                    keyedLevels.add(adLevel);
                } else {
                    AdLevel filterLevel = new AdLevel(adLevel.getLevel());
                    for (AdContentItem adContentItem : adLevel.items) {
                        // Blocked items are dropped from non-user levels; a level left with no
                        // items is not added and does not advance filterIndex.
                        if (FailTimeController.isRequestBlocked(adContentItem, 666)) {
                            // 请求受限的广告被过滤
                            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("被过滤掉");
                                sb.append(" 过滤 广告商: ").append(adContentItem.config.cp)
                                        .append(entry.getKey())
                                        .append(adContentItem.config.cp)
                                        .append(adContentItem.getEcpmLevel())
                                        .append(adContentItem.config.cpWeight)
                                        .append(" ").append("动态请求是否是结束层: ").append(adContentItem.isLast)
                                        .append(" ").append("动态请求层级: ").append(adContentItem.levelIndex);
                            }

                            continue;
                        }
                        filterLevel.addItem(adContentItem);
                    }

                    if (filterLevel.items.size() > 0) {
                        // 如果当前层还有内容 才会被加入
                        keyedLevels.add(filterLevel);
                        filterIndex++;
                    }
                }
            }

            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                // 测试
                for (AdLevel keyedLevel : keyedLevels) {
                    for (AdContentItem adContentItem : keyedLevel.items) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("起始");
                        sb.append(" ").append("过滤 广告商: ").append(adContentItem.config.cp)
                                .append(entry.getKey())
                                .append(adContentItem.config.cp)
                                .append(adContentItem.getEcpmLevel())
                                .append(adContentItem.config.cpWeight)
                                .append(" ").append("动态请求是否是结束层: ").append(adContentItem.isLast)
                                .append(" ").append("动态请求层级: ").append(adContentItem.levelIndex);
                    }
                }
            }

            // 当前广告商处理完成，进行组装数据
            userPath = new StringBuilder();
            levelPath = new StringBuilder();
            int filterLevelsSize = keyedLevels.size();
            int realUpStep;
            int realDownStep;

            // A recorded levelIndex of 0 means no level matched the user's value level;
            // buildKeyedLevels numbers levels from 1 whenever the first weight is nonzero.
            boolean containUser = userLastValueLevelIndex != 0;
            if (containUser) {
                realUpStep = config.upStep;
                // The +1 makes the downward span include the user's own level.
                realDownStep = config.downStep + 1;
                // Too few levels below: the surplus moves to the upward side, which is then capped
                // at the levels available above. Example: size 5, user at 3, upStep 1, downStep 2
                // gives realDownStep 3; 3 + 3 > 5, so realUpStep = 1 + (3 - 2) = 2 and
                // realDownStep = 2, covering positions 1 to 4.
                if (userLastValueIndex + realDownStep > filterLevelsSize) {
                    realUpStep = realUpStep + (realDownStep - (filterLevelsSize - userLastValueIndex));
                    realDownStep = filterLevelsSize - userLastValueIndex;
                    if (userLastValueIndex - realUpStep <= 0) {
                        realUpStep = userLastValueIndex;
                    }
                } else {
                    // Too few levels above: the surplus moves downward, capped at the end of the
                    // list. Example: size 5, user at 0, upStep 2, downStep 1 gives realDownStep 2
                    // + 2 = 4 and realUpStep 0, covering positions 0 to 3.
                    if (userLastValueIndex - realUpStep <= 0) {
                        realDownStep = realDownStep + (realUpStep - userLastValueIndex);

                        if (userLastValueIndex + realDownStep > filterLevelsSize) {
                            realDownStep = filterLevelsSize - userLastValueIndex;
                        }

                        realUpStep = userLastValueIndex;
                    }
                }
            } else {
                // Without a matched level, the whole list is taken from position 0, since
                // userLastValueIndex stays 0.
                realUpStep = 0;
                realDownStep = filterLevelsSize;
            }

            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                StringBuilder sb = new StringBuilder();
                sb.append("动态请求过滤");
                sb.append(" ").append("广告商: ").append(cp);
                sb.append(config.upStep);
                sb.append(config.downStep);
                sb.append(realUpStep);
                sb.append(realDownStep - 1);
                sb.append(" ").append("用户上次确定层级: ").append(userLastValueLevelIndex);
                sb.append(" ").append("循环中用户处于第几层: ").append(userLastValueIndex);
            }

            // 先符合上升步频阈值的部分
            int tempFilterIndex = 0;
            // Upward part, in list order, starting realUpStep positions above the user and filling
            // output keys 0 to realUpStep - 1.
            for (int i = 0; i < realUpStep; i++) {
                AdLevel filterLevel = keyedLevels.get(userLastValueIndex - realUpStep + tempFilterIndex);
                fillLevel(tempFilterIndex, filterLevel, filterLevelMap, false);
                tempFilterIndex++;
            }

            int cursor = 0;
            // Walks down from the user's position using userLastValueIndex as the cursor, so after
            // this loop it no longer marks the user.
            for (int i = 0; i < realDownStep; i++) {
                boolean hasUser = false;
                boolean filtered = false;
                AdLevel filterLevel = keyedLevels.get(userLastValueIndex);
                // Only the user's own level gets the blocked-item check here; if every item is
                // blocked, the level is skipped without using an output key. tempLevel serves only
                // that test, and a kept level is passed to fillLevel with all its items.
                if (cursor == 0 && userLastValueLevelIndex != 0/*上一次处于有效的级别层级”*/) {
                    AdLevel tempLevel = new AdLevel(filterLevel.getLevel());
                    for (AdContentItem adContentItem : filterLevel.items) {
                        if (FailTimeController.isRequestBlocked(adContentItem, 666)) {
                            // 请求受限的广告被过滤
                            continue;
                        }
                        tempLevel.addItem(adContentItem);
                    }
                    if (tempLevel.items.size() <= 0) {
                        filtered = true;
                    }
                    hasUser = true;
                }
                if (!filtered) {
                    fillLevel(tempFilterIndex, filterLevel, filterLevelMap, hasUser);
                    tempFilterIndex++;
                }
                cursor++;

                userLastValueIndex++;
            }
            // realDownStep is reported as computed, including the user's level; the level path
            // loses its leading comma here and the user path in reportFilter.
            reportFilter(cp, config.upStep, config.downStep, realUpStep, realDownStep,
                    userPath.toString(), levelPath.length() > 0 ? levelPath.substring(1) : "");
        }

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            // 测试
            for (Map.Entry<Integer, AdLevel> entry1 : filterLevelMap.entrySet()) {
                for (AdContentItem adContentItem : entry1.getValue().items) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(adContentItem.config.cp)
                            .append(entry1.getKey())
                            .append(adContentItem.config.cp)
                            .append(adContentItem.getEcpmLevel())
                            .append(adContentItem.config.cpWeight)
                            .append(" ").append("动态请求是否是结束层: ").append(adContentItem.isLast)
                            .append(" ").append("动态请求层级: ").append(adContentItem.levelIndex);
                }
            }
        }

        // Keys start at 0; getAdLevels shifts them up by one.
        return filterLevelMap;
    }

    // 用于上报，真实的路径
    public StringBuilder userPath = new StringBuilder();
    /**
     * Report paths, reset per cp in buildFilteredLevels and appended by fillLevel; levelPath lists
     * every placed item as ",cp:ecpmLevel", and userPath holds only items of the user's level.
     */
    public StringBuilder levelPath = new StringBuilder();

    /**
     * Adds all items of filterLevel to the output level at finalFilterIndex, creating it with that
     * index if missing, so calls for different cps with the same index merge into one level.
     */
    private void fillLevel(int finalFilterIndex, AdLevel filterLevel,
                           Map<Integer, AdLevel> filterLevelMap, boolean fillUser) {
        AdLevel finalFilterLevel = filterLevelMap.get(finalFilterIndex);
        if (finalFilterLevel == null) {
            finalFilterLevel = new AdLevel(finalFilterIndex);
            filterLevelMap.put(finalFilterIndex, finalFilterLevel);
        }

        for (AdContentItem adContentItem : filterLevel.items) {
            // 不需要变更结束
            finalFilterLevel.addItem(adContentItem);

            if (fillUser) {
                // 用于上报，真实的路径
                if (finalFilterIndex == 0) {
                    // When the user's level lands at output 0, each of its items appends "0"
                    // instead of an entry; elsewhere each appends ",cp:ecpmLevel".
                    userPath.append("0");
                } else {
                    userPath.append(",").append(adContentItem.config.cp)
                            .append(":").append(adContentItem.getEcpmLevel());
                }
            }

            // 用于上报，真实的路径
            levelPath.append(",").append(adContentItem.config.cp)
                    .append(":").append(adContentItem.getEcpmLevel());
        }
    }

    /**
     * Clears keyedLevels, then sorts each cp's configs by weight = ecpmLevel * cpWeight / 100 in
     * descending order, using integer division (ecpm level 3 with cpWeight 150 gives 450 / 100 =
     * 4). A new level starts each time the weight changes.
     */
    private void buildKeyedLevels(Map<String, List<AdConfig2>> keyedWaitHandleList) {
        keyedLevels.clear();
        for (Map.Entry<String, List<AdConfig2>> entry : keyedWaitHandleList.entrySet()) {
            List<AdConfig2> waitHandleList = entry.getValue();
            // Sorting reorders the list held in keyedWaitHandleList itself.
            Collections.sort(waitHandleList, (o1, o2) -> {
                int w1 = o1.getEcpmLevel() * o1.cpWeight / 100;
                int w2 = o2.getEcpmLevel() * o2.cpWeight / 100;
                return Integer.compare(w2, w1);
            });

            Map<Integer, AdLevel> levelMap = new HashMap<>();
            int lastWeight = 0;
            int levelIndex = 0;
            int itemIndex = 0;
            for (AdConfig2 adContent : waitHandleList) {
                int weight = adContent.getEcpmLevel() * adContent.cpWeight / 100;
                // lastWeight starts at 0, so the first item opens level 1 unless its weight is 0;
                // weights 50, 50, 30 give levels 1, 1, 2.
                if (lastWeight != weight) {
                    // 按层级分类
                    levelIndex++;
                }
                itemIndex++;
                AdLevel adLevel = levelMap.get(levelIndex);
                if (adLevel == null) {
                    adLevel = new AdLevel(levelIndex);
                    levelMap.put(levelIndex, adLevel);
                }
                // isLast is true only for the final item of the sorted list; getAdLevels later
                // replaces it.
                AdContentItem contentItem = new AdContentItem(adContent,
                        itemIndex == waitHandleList.size(), levelIndex);
                adLevel.addItem(contentItem);
                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(entry.getKey());
                    sb.append(adContent.cp);
                    sb.append(adContent.getEcpmLevel());
                    sb.append(adContent.cpWeight);
                    sb.append(" ").append("是否是结束层: ").append(contentItem.isLast);
                    sb.append(contentItem.levelIndex);
                }
                lastWeight = weight;
            }
            // The list follows levelMap's iteration order.
            keyedLevels.put(entry.getKey(), new ArrayList<>(levelMap.values()));
        }
    }


    /**
     * 动态请求的初始化方法
     */
    public void initLevels(List<AdConfig2> adContentList, List<AdConfig2> defaultAdContentList) {
        // Rebuilds levels and keyedLevels from both lists, with null lists counting as empty.
        // Top-priority configs enter the per-cp lists only when a config with cp entries exists
        // and UserValueManager has a value level for that cp; otherwise they are left out of both
        // maps.
        List<AdConfig2> waitHandleList = new ArrayList<>();
        if (adContentList != null) {
            waitHandleList.addAll(adContentList);
        }
        if (defaultAdContentList != null) {
            waitHandleList.addAll(defaultAdContentList);
        }

        ensureConfig();
        // Resets the attempt count that getAdLevels increments right after calling this.
        initCount = 0;
        boolean hascfg = hasConfig();

        // 按 cp 分类的，最优先的数据 可动态的数据
        Map<String, List<AdConfig2>> keyedWaitHandleList = new HashMap<>();
        // 初始化有优先级的
        levels.clear();
        for (AdConfig2 adContent : waitHandleList) {
            if (adContent.isTopPriority()) {
                // 最优先的数据 可动态
                if (hascfg && UserValueManager.hasValueLevel(adContent.cp)) {
                    // 如果未获取到缓存数据，不进入动态请求逻辑

                    List<AdConfig2> addToList = keyedWaitHandleList.get(adContent.cp);
                    if (addToList == null) {
                        addToList = new ArrayList<>();
                        keyedWaitHandleList.put(adContent.cp, addToList);
                    }
                    addToList.add(adContent);
                }
            } else if (adContent.isNoPriority()) {
                // 无优先级的 不先加入
            } else {
                // 有优先级的
                int levelIndex = adContent.priority / 10;
                // Integer division buckets priorities by tens, e.g. 25 goes to level 2.
                AdLevel adLevel = levels.get(levelIndex);
                if (adLevel == null) {
                    adLevel = new AdLevel(levelIndex);
                    levels.put(levelIndex, adLevel);
                }
                adLevel.addItem(new AdContentItem(adContent));
            }
        }
        // Runs after the loop so every cp list is complete before sorting.
        buildKeyedLevels(keyedWaitHandleList);
    }

    private void ensureConfig() {
        // Fetches only while null, so a null result is retried on the next call; UserValueManager
        // levels are refreshed only for a config with a non-empty cpList.
        if (config == null) {
            config = AdManager2.getInstance().getAdRead().getConfig();
            if (hasConfig()) {
                UserValueManager.refreshLevels(config);
            }
        }
    }

    /**
     * startPath becomes "" when empty or exactly "0"; otherwise its leading comma is dropped.
     */
    private void reportFilter(String cp, int originUpStep, int originDownStep, int upStep, int downStep, String startPath, String realPath) {
        if (!reportEnabled) {
            return;
        }
        AdReporter.reportPoolConfigStep(cp, originUpStep, originDownStep, upStep, downStep,
                (!TextUtils.isEmpty(startPath) && !startPath.equals("0")) ? startPath.substring(1) : "", realPath);
    }

    public boolean hasConfig() {
        // A config with a null or empty cpList counts as absent.
        return config != null && config.cpList != null && config.cpList.size() > 0;
    }
}
