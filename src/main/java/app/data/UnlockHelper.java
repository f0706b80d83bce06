/*
 * Reads today's unlock counters and action codes from UnlockConf and decides whether ad or VIP
 * unlock is offered. Each getToday method compares the stored date with today's yyyy-MM-dd string
 * and returns the stored value on a match. Otherwise resetIfNewDay zeroes all four values and
 * stores today, and the method returns 0. In the availability checks, a nonzero action code for
 * today overrides the switches in AdsCfgBean and VipCfgBean.
 */
package app.data;

import app.config.bean.AdsCfgBean;
import app.config.bean.VipCfgBean;
import com.zenvorio.common.Util;
import app.lib.cache.CacheManager;

public final class UnlockHelper {
    /**
     * The four getToday methods share this shape; any one of them run on a new day resets all four
     * stored values, not only its own.
     */
    public static int getTodayAdAction() {
        String nowDate = Util.Time.formatNow("yyyy-MM-dd");
        String date = CacheManager.instance.getConfig(UnlockConf.class).getDate();
        if (nowDate.equals(date)) {
            return CacheManager.instance.getConfig(UnlockConf.class).getAdAction();
        }
        resetIfNewDay(nowDate);
        return 0;
    }

    public static int getTodayUnlockCount() {
        String nowDate = Util.Time.formatNow("yyyy-MM-dd");
        String date = CacheManager.instance.getConfig(UnlockConf.class).getDate();
        if (nowDate.equals(date)) {
            return CacheManager.instance.getConfig(UnlockConf.class).getUnlockCount();
        }
        resetIfNewDay(nowDate);
        return 0;
    }

    public static int getTodayAdLowCount() {
        String nowDate = Util.Time.formatNow("yyyy-MM-dd");
        String date = CacheManager.instance.getConfig(UnlockConf.class).getDate();
        if (nowDate.equals(date)) {
            return CacheManager.instance.getConfig(UnlockConf.class).getAdLowCount();
        }
        resetIfNewDay(nowDate);
        return 0;
    }

    public static int getTodayVipAction() {
        String nowDate = Util.Time.formatNow("yyyy-MM-dd");
        String date = CacheManager.instance.getConfig(UnlockConf.class).getDate();
        if (nowDate.equals(date)) {
            return CacheManager.instance.getConfig(UnlockConf.class).getVipAction();
        }
        resetIfNewDay(nowDate);
        return 0;
    }

    /**
     * Acts only when the date differs, so repeated calls on the same day keep the counts; the new
     * date is written together with zeros for every counter.
     */
    public static void resetIfNewDay(String nowDate) {
        String date = CacheManager.instance.getConfig(UnlockConf.class).getDate();
        if (!nowDate.equals(date)) {
            CacheManager.instance.getConfig(UnlockConf.class).setDate(nowDate);
            CacheManager.instance.getConfig(UnlockConf.class).setUnlockCount(0);
            CacheManager.instance.getConfig(UnlockConf.class).setAdLowCount(0);
            CacheManager.instance.getConfig(UnlockConf.class).setVipAction(0);
            CacheManager.instance.getConfig(UnlockConf.class).setAdAction(0);
        }
    }

    // A stored action of 0 means none for today, so the configured switch decides.
    public static boolean isAdUnlockAvailable() {
        // Example: an action of 1 returns true, and any other nonzero value returns false with no
        // switch lookup; 0 falls through to rewardSwitch, where only 1 enables unlock.
        int todayAdAction = getTodayAdAction();
        if (todayAdAction != 0) {
            return todayAdAction == 1;
        }
        int rewardSwitch = CacheManager.instance.getConfig(AdsCfgBean.class).getRewardSwitch();
        return rewardSwitch == 1;
    }

    public static boolean isVipUnlockAvailable() {
        // Same override rule as isAdUnlockAvailable: a nonzero action decides alone, and only 1
        // means available.
        int todayVipAction = getTodayVipAction();
        if (todayVipAction != 0) {
            return todayVipAction == 1;
        }

        Integer switchStatus = CacheManager.instance.getConfig(VipCfgBean.class).getSwitchStatus();
        // The VIP switch status and the play-unlock switch must both equal 1 for VIP unlock to be
        // offered.
        return switchStatus == 1 && CacheManager.instance.getConfig(VipCfgBean.class).getPlayVipUnlockSwitch() == 1;
    }
}
