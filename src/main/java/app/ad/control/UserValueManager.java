/*
 * Keeps a value level per ad provider cp, raised from the eCPM level of dynamic requests, plus a
 * flag per cp marking whether a response has ever set its level. refreshLevels decides which cp
 * values are tracked, and updateValueLevel ignores any cp not tracked. Both maps are static and
 * shared by all callers.
 */
package app.ad.control;

import java.util.HashMap;
import java.util.Map;

import app.config.model.item.DynamicRequest;
import app.config2.AdManager2;
import ad.sdk.core.content.AdContentItem;

public class UserValueManager {
    public static final String TAG = "UserValueManager";
    /**
     * A level of 0 means no level has been set yet; isAllLevelsSet and hasNonZeroLevel rely on
     * that.
     */
    public static Map<String, Integer> valueLevels = new HashMap<>();
    /**
     * Holds the same keys as valueLevels after refreshLevels. updateValueLevel depends on this
     * when it unboxes the flag.
     */
    public static Map<String, Boolean> initedLevels = new HashMap<>();

    public static boolean hasValueLevel(String cp) {
        return valueLevels.containsKey(cp);
    }

    public static boolean hasNonZeroLevel(String cp) {
        return getValueLevel(cp) != 0;
    }

    public static int getValueLevel(String cp) {
        Integer level = valueLevels.get(cp);
        if (level == null) {
            return 0;
        }
        return level;
    }

    /**
     * Rebuilds both maps to hold exactly the cp values in cpList. A cp already tracked keeps its
     * level and flag, a new one starts at 0 and false, and any cp missing from the list is
     * dropped.
     */
    public static void refreshLevels(DynamicRequest dynamicRequestConfig) {
        Map<String, Integer> tmpLevels = new HashMap<>();
        for (Map.Entry<String, Integer> entry : valueLevels.entrySet()) {
            tmpLevels.put(entry.getKey(), entry.getValue());
        }
        valueLevels.clear();
        Map<String, Boolean> tmpVisibles = new HashMap<>();
        for (Map.Entry<String, Boolean> entry : initedLevels.entrySet()) {
            tmpVisibles.put(entry.getKey(), entry.getValue());
        }
        initedLevels.clear();
        for (String cp : dynamicRequestConfig.cpList) {
            Integer level = tmpLevels.get(cp);
            if (level != null) {
                valueLevels.put(cp, level);
            } else {
                valueLevels.put(cp, 0);
            }
            Boolean visible = tmpVisibles.get(cp);
            if (visible != null) {
                initedLevels.put(cp, visible);
            } else {
                initedLevels.put(cp, false);
            }
        }
    }

    /**
     * True when no tracked level is 0, which includes the case where nothing is tracked.
     */
    public static boolean isAllLevelsSet() {
        boolean result = true;
        for (Map.Entry<String, Integer> entry : valueLevels.entrySet()) {
            if (entry.getValue() == 0) {
                result = false;
                break;
            }
        }
        return  result;
    }

    /**
     * Zeroes every level but leaves the flags in initedLevels set. Replacing values of existing
     * keys is not a structural change, so putting while iterating keySet does not throw
     * ConcurrentModificationException.
     */
    public static void resetLevels() {
        for (String cp: valueLevels.keySet()) {
            valueLevels.put(cp, 0);
        }
    }

    /**
     * Only ever raises a level. Example: with a current level of 3 and an eCPM level of 2 the
     * level stays 3, while a current level of 0 takes 2.
     */
    public static void updateValueLevel(AdContentItem adContentWrapper, boolean isFail) {
        String cp = adContentWrapper.config.cp;
        if (!adContentWrapper.isDynamicRequest() || !hasValueLevel(cp)) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String debugMsg = "设置用户价值层级，被过滤掉 " +
                        "广告商: " +
                        cp +
                        " 是否是动态请求: " +
                        adContentWrapper.isDynamicRequest() +
                        " 是否在配置中: " +
                        hasValueLevel(cp);
            }
            return;
        }
        boolean isInited = initedLevels.get(cp);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String debugMsg = "设置用户价值层级，过滤失败请求前 " +
                    "广告商: " +
                    cp +
                    "" +
                    isFail +
                    " 是否是动态结束层: " +
                    adContentWrapper.isLast +
                    " 是否初始赋值过: " +
                    isInited;
        }
        // A failure passes only on the last layer of a cp whose level was already set; before the
        // first success, a failure sets nothing.
        if (isFail && (!adContentWrapper.isLast || !isInited)) {
            return;
        }
        initedLevels.put(cp, true);
        int needSetValue = adContentWrapper.getEcpmLevel();
        int currentValue = getValueLevel(cp);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String debugMsg = "" +
                    cp +
                    " 需要设置的价值: " +
                    needSetValue +
                    "" +
                    adContentWrapper.getEcpmLevel() +
                    "" +
                    currentValue;
        }
        if (currentValue == 0 || needSetValue > currentValue) {
            valueLevels.put(cp, needSetValue);
        }
    }
}
