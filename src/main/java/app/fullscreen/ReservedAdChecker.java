package app.fullscreen;

import com.evveza.common.YYLog;

import ad.nativead.model.template.TemplateAdContract;

/**
 * 旧广告预算排序时的挑选逻辑
 */
public class ReservedAdChecker {
    /**
     * Decides whether a newly loaded ad replaces the earliest reserved ad. A lower rank means a
     * higher priority; state 2 means show now, which happens only for the last ad, full-screen
     * mode 2 and site 15.
     */
    public static void checkReservedAd(TemplateAdContract response, TemplateAdContract firstReservedAd, int siteId, boolean isLastAd, boolean isMulti){
        int newEcpm = CpcAdManager.getInstance().getPriorityRank(response);
        if (firstReservedAd == null){
            // 没有旧广告时只判断新广告是否马上执行
            if (isLastAd && FullScreenChecker.getFullScreenMode(response, isMulti) == 2 && siteId == 15){
                YYLog.logD("CheckFullScreen", "新广告设置为马上执行");
                response.setSatisfyState(2);
            } else {
                YYLog.logD("CheckFullScreen", "新广告不满足马上执行，缓存新广告");
            }
        } else {
            boolean canShow = FullScreenAdManager.getInstance().canShowForCp(firstReservedAd.commonParams().getCp());
            // The old ad keeps priority only when its cp may show, it is in the rank list and the
            // new ad's cp may not show.
            if (!canShow || !CpcAdManager.getInstance().isInRankList(firstReservedAd) || FullScreenAdManager.getInstance().canShowForCp(response.commonParams().getCp())) {
                // 旧广告不满足广点通优先
                int oldEcpm = CpcAdManager.getInstance().getPriorityRank(firstReservedAd);
                YYLog.logD("CheckFullScreen", "新广告层级：" + newEcpm + " 旧广告层级：" + oldEcpm);
                // A negative rank never beats the old ad; an unranked ad returns Integer.MAX_VALUE
                // and also loses.
                if (newEcpm >= 0 && newEcpm < oldEcpm){
                    //新广告比旧广告的层级要高，旧广告重置
                    YYLog.logD("CheckFullScreen", "缓存新广告，旧广告重置");
                    response.setSatisfyState(1);
                    firstReservedAd.resetReserved();
                    if (isLastAd && FullScreenChecker.getFullScreenMode(response, isMulti) == 2 && siteId == 15){
                        YYLog.logD("CheckFullScreen", "新广告设置为马上执行");
                        response.setSatisfyState(2);
                    }
                } else {
                    //保留旧广告，新广告预算排序
                    YYLog.logD("CheckFullScreen", "保留旧广告，过滤新广告，预算排序");
                    // The old ad is held for position 15 with hit type 4 while the new one is
                    // dropped.
                    response.resetReserved();
                    firstReservedAd.setReservedPosition(15);
                    firstReservedAd.setFullScreenHitType(4);
                    if (isLastAd && FullScreenChecker.getFullScreenMode(firstReservedAd, isMulti) == 2 && siteId == 15){
                        YYLog.logD("CheckFullScreen", "旧广告设置为马上执行");
                        firstReservedAd.setSatisfyState(2);
                    }
                }
            } else {
                // 旧广告满足广点通、头条、百度优先，新广告不满足
                YYLog.logD("CheckFullScreen", "旧广告满足广点通、头条、百度优先执行，新广告不满足");
                if (isLastAd && FullScreenChecker.getFullScreenMode(firstReservedAd, isMulti) == 2 && siteId == 15){
                    YYLog.logD("CheckFullScreen", "旧广告满足广点通、头条、百度优先执行，新广告不满足，旧广告设置满上执行");
                    firstReservedAd.setSatisfyState(2);
                }
                response.resetReserved();
            }
        }
    }

}
