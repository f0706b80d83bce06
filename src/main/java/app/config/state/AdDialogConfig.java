package app.config.state;

import app.config.model.item.CountPeriodConfig;
import app.config.model.item.PopRuleConfig;
import app.config.model.item.SpecialConfig;
import app.config.model.item.SwitchConfig;

/**
 * The ad switches of the app config the ad layer reads while it runs: the download dialog, the ad
 * flag, the data-saving (traffic) switch and the counting period, with the pop rules kept beside them.
 */
public class AdDialogConfig {
    /**
     * Starts at 1, so the dialog shows until a config says otherwise.
     */
    private static int showDownloadDialog = 1;
    private static boolean enabled;
    private static SwitchConfig trafficSwitch;
    private static CountPeriodConfig countPeriod;
    private static long periodStart;
    private static SpecialConfig specialConfig;
    private static PopRuleConfig commonConfig;
    private static PopRuleConfig chapterEndConfig;

    /** The general download-dialog flag (1 shows it); the Toutiao flag is not used by this app. */
    public static void setDownloadDialogConfig(int isShowDlPopup, int touTiaoShowDlPopup) {
        showDownloadDialog = isShowDlPopup;
    }

    public static boolean isShowAdDownloadDialog() {
        return showDownloadDialog == 1;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setChapterEndEnabled(SwitchConfig traffic) {
        trafficSwitch = traffic;
    }

    /** The data-saving switch: off Wi-Fi, video creatives fall back to their image. */
    public static boolean isChapterEndEnabled() {
        // No switch set yet counts as off.
        return trafficSwitch != null && trafficSwitch.switchFlag == 1;
    }

    /** Starts a new counting period of countPeriod minutes from now. */
    public static void updateConfigTime(CountPeriodConfig config) {
        countPeriod = config;
        // Each new config restarts the window from now.
        periodStart = System.currentTimeMillis();
    }

    public static boolean isWithinConfigInterval() {
        // countPeriod is in minutes, and 60_000L keeps the product a long. For example, 30 gives
        // 1,800,000 ms. With no config or a non-positive period, this is never within.
        return countPeriod != null && countPeriod.countPeriod > 0
                && System.currentTimeMillis() - periodStart < countPeriod.countPeriod * 60_000L;
    }

    public static void setSpecialConfig(SpecialConfig config) {
        specialConfig = config;
    }

    public static void setCommonConfig(PopRuleConfig config) {
        commonConfig = config;
    }

    public static void setChapterEndConfig(PopRuleConfig config) {
        chapterEndConfig = config;
    }
}
