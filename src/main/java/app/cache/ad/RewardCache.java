/*
 * Holds reward and reading-ad configuration in a process-wide singleton and derives level-specific
 * settings from it. Each level lookup calls getTacticLevel with a fixed tactic type.
 * getTacticLevel finds that type's entry in readAdCfg.rtlList and maps the minutes derived from
 * AdSdk.getCoinBalance() onto a level range. The lookup then matches the level string against each
 * candidate config's comma-separated todayRtl, using an entry with an empty todayRtl as the
 * fallback. setReadAdCfg must run before these lookups return anything, and it also pushes touch
 * settings to RewardAdController. Sign-in, VIP and WaBao configs are only stored and returned.
 */
package app.cache.ad;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evveza.ad.reader.bean.VipCfg;
import com.evveza.ad.reader.bean.WaBaoCfg;
import com.evveza.common.YYLog;

import ad.sdk.AdSdk;
import app.ad.video.config.GiftRangeCfg;
import app.ad.video.config.VideoBannerCfg;
import app.ad.video.config.VideoChapterCfg;
import app.ad.video.config.VideoMisCfg;
import app.ad.video.config.VideoOverlayCfg;
import app.ad.video.config.VideoOverlayOneCfg;
import app.ad.video.config.VideoTacticCfg;
import app.config.model.AdConfig2;
import app.config2.AdManager2;
import app.model.ad.SignInCfg;
import ya.b.y0.yi.reward.RewardAdController;

public class RewardCache {
    private final static String TAG = "RewardCache";
    private SignInCfg signInCfg;
    private VipCfg vipCfg;
    private WaBaoCfg waBaoCfg;
    /**
     * Source for every level-based lookup below; it stays null until setReadAdCfg receives a
     * non-null config, and until then those getters return null or 0.
     */
    private AdConfig2 readAdCfg;
    public static RewardCache instance = new RewardCache();

    private RewardCache() {

    }

    public static RewardCache getInstance() {
        return instance;

    }

    /**
     * 获取ecpm 转 奖励 比率
     */
    public int getEcpmRate(int adEcpm) {
        // The first range with startCount <= adEcpm < endCount wins. For example, with ranges
        // [0,100)->5 and [100,200)->10, an ecpm of 150 gives 10. No config, no list or no matching
        // range gives 0.
        VideoOverlayCfg cfg = getLevelChapterCfg();
        int gift = 0;
        if (cfg != null && cfg.ecpmGiftList != null) {
            for (GiftRangeCfg giftRangeCfg : cfg.ecpmGiftList) {
                if (adEcpm >= giftRangeCfg.startCount &&
                        adEcpm < giftRangeCfg.endCount) {
                    gift = giftRangeCfg.giftCount;
                    break;
                }
            }
        }
        return gift;
    }

    /**
     * Returns the ivCfg timer plan, or null while no config has been set.
     */
    public AdConfig2.TimerConfig getReadAdPlan() {
        if (readAdCfg == null) {
            return null;
        }
        return readAdCfg.ivCfg;
    }

    /**
     * 获取当前配置的层级
     */
    public int getTacticLevel(int tacticType) {
        // Any missing or empty tactic list yields level 0, which the lookups below then match as
        // the string "0".
        if (readAdCfg != null &&
                readAdCfg.rtlList != null &&
                readAdCfg.rtlList.size() > 0) {
            if (AdManager2.getInstance().getPlatformConfig().isLogEnabled()) {
                if (tacticType == 1001) {
                } else if (tacticType == 1002) {
                } else if (tacticType == 1003) {
                }
            }
            VideoTacticCfg cfg = null;
            // There is no break here, so when several entries share the tactic type, the last one
            // wins.
            for (VideoTacticCfg vc : readAdCfg.rtlList) {
                if (vc == null) {
                    continue;
                }
                if (vc.tacticType == tacticType) {
                    cfg = vc;
                }
            }
            YYLog.logD(TAG, "全部配置：" + new Gson().toJson(cfg));
            if (cfg == null || cfg.rtlList == null || cfg.rtlList.size() <= 0) {
                YYLog.logD(TAG, "没有配置");
                return 0;
            }
            // Integer division: a balance of 150 gives 2, which is then matched against each
            // level's half-open [startTime, endTime) range.
            int readTimeMinutes = AdSdk.getCoinBalance() / 60;
            // 根据阅读时长（分钟）计算层级
            YYLog.logD(TAG, "阅读时长秒：" + AdSdk.getCoinBalance() + " 阅读时长分钟：" + readTimeMinutes);
            // Levels are checked in list order and the first matching range decides; null entries
            // are skipped.
            for (VideoTacticCfg.TacticLevel tacticLevel : cfg.rtlList) {
                if (tacticLevel == null) {
                    continue;
                }
                if (readTimeMinutes >= tacticLevel.startTime &&
                        readTimeMinutes < tacticLevel.endTime) {
                    String message = "使用的层级: " + tacticLevel.level;
                    return tacticLevel.level;
                }
            }
            // A value outside every range falls back to level 0.
            return 0;
        }

        YYLog.logD(TAG, "分层没有配置: ");
        return 0;
    }


    public SignInCfg getSignInCfg() {
        return signInCfg;
    }

    /**
     * Picks the banner config for tactic type 1002. An entry whose comma-separated todayRtl lists
     * the current level is returned at once. Entries with an empty todayRtl serve as the fallback,
     * and the last one seen wins.
     */
    public VideoBannerCfg getLevelCfg() {
        VideoBannerCfg defaultCfg = null;
        if (readAdCfg != null &&
                readAdCfg.videoBannerCfgList != null &&
                readAdCfg.videoBannerCfgList.size() > 0) {
            int level = getTacticLevel(1002);
            YYLog.logD(TAG, "配置level: "+ level);
            // Example: level 2 becomes "2" and matches a todayRtl of "1,2,3".
            String l = level + "";
            for (VideoBannerCfg videoBannerCfg : readAdCfg.videoBannerCfgList) {
                if (videoBannerCfg == null) {
                    continue;
                }
                if (TextUtils.isEmpty(videoBannerCfg.todayRtl)) {
                    defaultCfg = videoBannerCfg;
                    continue;
                }
                // split does not trim, so "1, 2" yields " 2", which will not equal "2".
                String[] ll = videoBannerCfg.todayRtl.split(",");
                for (String s : ll) {
                    if (l.equals(s)) {
                        String message = "获取配置: " + videoBannerCfg.toString();
                        return videoBannerCfg;
                    }
                }
            }
            if (AdManager2.getInstance().getPlatformConfig().isLogEnabled()) {
                String message = "获取到默认配置: " +
                        (defaultCfg == null ? "null" : defaultCfg.toString());
            }
        }
        return defaultCfg;
    }

    /**
     * Uses the same selection as getLevelCfg, over the overlay list with tactic type 1003;
     * getEcpmRate reads its gift ranges from this result.
     */
    public VideoOverlayCfg getLevelChapterCfg() {
        VideoOverlayCfg defaultCfg = null;
        if (readAdCfg != null &&
                readAdCfg.videoOverlayCfgList != null &&
                readAdCfg.videoOverlayCfgList.size() > 0) {
            int level = getTacticLevel(1003);
            YYLog.logD(TAG, "配置level: "+ level);
            String l = level + "";
            for (VideoOverlayCfg cfg : readAdCfg.videoOverlayCfgList) {
                if (cfg == null) {
                    continue;
                }
                if (TextUtils.isEmpty(cfg.todayRtl)) {
                    defaultCfg = cfg;
                    continue;
                }
                String[] ll = cfg.todayRtl.split(",");
                for (String s : ll) {
                    if (l.equals(s)) {
                        String message = "获取配置: " + cfg.toString();
                        return cfg;
                    }
                }
            }
            if (AdManager2.getInstance().getPlatformConfig().isLogEnabled()) {
                String message = "获取到默认配置: " +
                        (defaultCfg == null ? "null" : defaultCfg.toString());
            }

        }
        return defaultCfg;
    }

    /**
     * Returns null until a config is set; otherwise returns videoOverlayOneCfg as given, which may
     * itself be null.
     */
    public VideoOverlayOneCfg getReqLimitCfg() {
        if (readAdCfg == null) {
            return null;
        }
        return readAdCfg.videoOverlayOneCfg;
    }

    /**
     * Uses the same selection for tactic type 1004 over videoChapterCfgList.
     */
    public VideoChapterCfg getRateCfg() {
        VideoChapterCfg defaultCfg = null;
        if (readAdCfg != null &&
                readAdCfg.videoChapterCfgList != null &&
                readAdCfg.videoChapterCfgList.size() > 0) {
            int level = getTacticLevel(1004);
            YYLog.logD(TAG, "配置level: "+ level);
            String l = level + "";
            for (VideoChapterCfg cfg : readAdCfg.videoChapterCfgList) {
                if (cfg == null) {
                    continue;
                }
                if (TextUtils.isEmpty(cfg.todayRtl)) {
                    defaultCfg = cfg;
                    continue;
                }
                String[] ll = cfg.todayRtl.split(",");
                for (String s : ll) {
                    if (l.equals(s)) {
                        YYLog.logD(TAG, "获取配置: " + cfg.toString());
                        return cfg;
                    }
                }
            }
            if (AdManager2.getInstance().getPlatformConfig().isLogEnabled()) {
                String message = "获取到默认配置: " +
                        (defaultCfg == null ? "null" : defaultCfg.toString());
            }
        }
        return defaultCfg;
    }

    /**
     * Uses the same selection for tactic type 1001 over videoTextCfgList.
     */
    public VideoMisCfg getStyleCfg() {
        VideoMisCfg defaultCfg = null;
        if (readAdCfg != null &&
                readAdCfg.videoTextCfgList != null &&
                readAdCfg.videoTextCfgList.size() > 0) {
            int level = getTacticLevel(1001);
            YYLog.logD(TAG, "配置level: "+ level);
            String l = level + "";
            for (VideoMisCfg cfg : readAdCfg.videoTextCfgList) {
                if (cfg == null) {
                    continue;
                }
                if (TextUtils.isEmpty(cfg.todayRtl)) {
                    defaultCfg = cfg;
                    continue;
                }
                String[] ll = cfg.todayRtl.split(",");
                for (String s : ll) {
                    if (l.equals(s)) {
                        if (AdManager2.getInstance().getPlatformConfig().isLogEnabled()) {
                            YYLog.logD(TAG, "获取配置: " + cfg.toString());
                        }
                        return cfg;
                    }
                }
            }
            if (AdManager2.getInstance().getPlatformConfig().isLogEnabled()) {
                String message = "获取到默认配置: " +
                        (defaultCfg == null ? "null" : defaultCfg.toString());
            }
        }
        return defaultCfg;
    }

    public VipCfg getVipCfg() {
        return vipCfg;
    }

    public WaBaoCfg getWaBaoCfg() {
        return waBaoCfg;
    }

    /**
     * A null config is ignored, so the previous configuration and its touch settings stay in
     * effect.
     */
    public void setReadAdCfg(AdConfig2 readAdCfg) {
        if (readAdCfg == null) {
            return;
        }
        this.readAdCfg = readAdCfg;
        // Pushes the new touch settings to RewardAdController right away.
        this.applyAdCfg();
    }

    /**
     * Public so the current touch settings can be sent again; it does nothing while no config or
     * no ivcTouch is set.
     */
    public void applyAdCfg() {
        if (readAdCfg != null && readAdCfg.ivcTouch != null) {
            RewardAdController.getInstance().setTouchCfg(readAdCfg.ivcTouch);
        }
    }

    /**
     * Unlike setReadAdCfg, these setters accept null and simply replace the stored config.
     */
    public void setSignInCfg(SignInCfg signInCfg) {
        this.signInCfg = signInCfg;
    }

    public void setVipCfg(VipCfg vipCfg) {
        this.vipCfg = vipCfg;
    }

    public void setWaBaoCfg(WaBaoCfg waBaoCfg) {
        this.waBaoCfg = waBaoCfg;
    }
}
