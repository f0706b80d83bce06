/*
 * Merges the main and default config lists, treating null lists as empty, and groups each config
 * that has a priority into waterfall levels keyed by priority / 10; configs flagged as having no
 * priority are skipped.
 */
package ad.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.sdk.config.AdConfig2;
import ad.sdk.core.content.AdContentItem;
import app.ads.waterfall.AdLevel;

public class AdLevelBuilder {

    /**
     * 普通模式的数据构建方法
     */
    public List<AdLevel> buildLevels(List<AdConfig2> adContentList, List<AdConfig2> defaultAdContentList) {
        List<AdConfig2> waitHandleList = new ArrayList<>();
        if (adContentList != null) {
            waitHandleList.addAll(adContentList);
        }
        if (defaultAdContentList != null) {
            waitHandleList.addAll(defaultAdContentList);
        }
        // 初始化有优先级的
        Map<Integer, AdLevel> levels = new HashMap<>();
        for (AdConfig2 adContent : waitHandleList) {
            if (adContent.isNoPriority()) {
                // 无优先级的 不先加入
                continue;
            }
            // 有优先级的
            int levelIndex = adContent.priority / 10;
            AdLevel adLevel = levels.get(levelIndex);
            if (adLevel == null) {
                adLevel = new AdLevel(levelIndex);
                levels.put(levelIndex, adLevel);
            }
            adLevel.addItem(new AdContentItem(adContent));
        }
        // Order follows HashMap iteration; each AdLevel carries its own index.
        return new ArrayList<>(levels.values());
    }
}
