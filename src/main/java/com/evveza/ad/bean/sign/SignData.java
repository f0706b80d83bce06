/*
 * Carries a sign-in calendar response that Gson binds from JSON: the level, a list of Prize
 * entries, cash settings in CashCfgBean, totals, per-day flags and button texts. Field
 * initializers act as defaults because Gson builds the object through its no-argument constructor.
 * A missing key therefore keeps the default, while an explicit JSON null replaces it. Most
 * accessors only read. The few setters let callers change the level, the style, the cash-video
 * flag and prize state after parsing.
 */
package com.evveza.ad.bean.sign;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ad.bridge.SlotMarker;
import com.google.gson.annotations.SerializedName;

public class SignData implements Serializable, SlotMarker {

    @SerializedName("id")
    private int id;
    @SerializedName("levelId")
    private int levelId;
    @SerializedName("prizeList")
    private List<Prize> prizeList = new ArrayList<>();

    @SerializedName("cashCfg")
    private CashCfgBean cashCfg;
    @SerializedName("cashTotal")
    private int cashTotal;
    @SerializedName("patchTotal")
    private int patchTotal;
    @SerializedName("wxOpenId")
    private String wxOpenId;

    /**
     * Bound from the key isSignInCurDay as a boolean, but getIsTodaySign exposes it as 1 or 0 to
     * match the other int day flags.
     */
    @SerializedName("isSignInCurDay")
    private boolean isTodaySign;
    @SerializedName("isTodayWatchTV")
    private int isTodayWatchTV;
    @SerializedName("isTodayWatchCashVideo")
    private int isTodayWatchCashVideo;
    @SerializedName("isTodayWithdraw")
    private int isTodayWithdraw;
    @SerializedName("seventhLevelLimit")
    private int seventhLevelLimit;

    /**
     * Defaults to an empty string, unlike the other button texts, which stay null when their keys
     * are missing.
     */
    @SerializedName("watchBtnText")
    private String watchBtnText = "";
    @SerializedName("readChapterBntText")
    private String readChapterBntText;
    @SerializedName("signInWatchTvBtnText")
    private String signInWatchTvBtnText;
    @SerializedName("autoSignBtnText")
    private String autoSignBtnText;
    @SerializedName("btnText")
    private String btnText;
    @SerializedName("awardType")
    private int awardType;

    /**
     * Defaults to 1 when the key is missing. getIsCloseShade and isCloseShade both return this
     * same value.
     */
    @SerializedName("isCloseShade")
    private int isCloseShade = 1;
    @SerializedName("nextDrawBntText")
    private String nextDrawBntText = "明日再来领取";

    @SerializedName("style")
    private int style = 1; // 样式类型 1，2

    @SerializedName("styleBgImgUrl")
    private String styleBgImgUrl; // style为2时才有背景图

    /**
     * Has no SerializedName, so Gson reads it under whatever key its naming policy gives the field
     * name. The value 2001 remains when nothing matches.
     */
    public int source = 2001;

    /**
     * Cash reward settings nested under cashCfg. They are read-only after parsing, and the parent
     * holds null here when that key is absent.
     */
    public static class CashCfgBean implements Serializable {
        @SerializedName("fullSignAwardCash")
        private int fullSignAwardCash;
        @SerializedName("title")
        private String title;
        @SerializedName("subTitle")
        private String subTitle;
        @SerializedName("bindWithdrawBntText")
        private String bindWithdrawBntText;
        @SerializedName("unBindWithdrawBntText")
        private String unBindWithdrawBntText;
        @SerializedName("watchVideoBntText")
        private String watchVideoBntText;

        public int getFullSignAwardCash() {
            return fullSignAwardCash;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getBindWithdrawBntText() {
            return bindWithdrawBntText;
        }

        public String getUnBindWithdrawBntText() {
            return unBindWithdrawBntText;
        }

        public String getWatchVideoBntText() {
            return watchVideoBntText;
        }
    }

    /**
     * One entry of prizeList, whose int codes are listed in the comments on each field. Fields
     * without a key in the JSON stay 0, which is outside the listed codes for type and status.
     */
    public static class Prize implements Serializable {
        @SerializedName("id")
        public int id;

        @SerializedName("unit") //金币档次
        public int unit;

        @SerializedName("type") //奖励类型 1金币奖励 2碎片奖励 3金币现金双单位奖励
        public int type;

        @SerializedName("coins") //对应金币数
        public int coins;

        @SerializedName("signWay") //1直接领取 2看激励视频领取 3赠送读书豆视频广告 默认直接领取
        public int signWay;

        @SerializedName("status") //领取状态：1 已领取  2 已错过  3 已达成  4 待达成
        public int status;

        @SerializedName("awardDoubleWay") //1直接领取 2看激励视频翻倍默认直接领取
        public int awardDoubleWay;

        @SerializedName("amount") //现金单位:美分
        public int amount;

        @SerializedName("levelId") //达成等级
        private int levelId;

        @SerializedName("curLevelStatus") //当前等级是否领取状态
        private int curLevelStatus;

        @SerializedName("showAmount") // 展示的美分
        private int showAmount;

        @SerializedName("withdrawWay") //现金奖励领取方式:1直接领取 2先绑定提现账号再微信提现
        private int withdrawWay;

        @SerializedName("btnText") //按钮类型
        private String btnText;

        public int getId() {
            return id;
        }

        public int getUnit() {
            return unit;
        }

        public int getType() {
            return type;
        }

        public int getCoins() {
            return coins;
        }

        public int getSignWay() {
            return signWay;
        }

        public int getStatus() {
            return status;
        }

        public int getAwardDoubleWay() {
            return awardDoubleWay;
        }

        public int getAmount() {
            return amount;
        }

        /**
         * The Prize setters change a parsed entry in place. Because getPrizes hands out the live
         * list, every holder of this SignData sees such changes.
         */
        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getLevelId() {
            return levelId;
        }

        public void setLevelId(int levelId) {
            this.levelId = levelId;
        }

        public int getCurLevelStatus() {
            return curLevelStatus;
        }

        public void setCurLevelStatus(int curLevelStatus) {
            this.curLevelStatus = curLevelStatus;
        }

        public int getShowAmount() {
            return showAmount;
        }

        public void setShowAmount(int showAmount) {
            this.showAmount = showAmount;
        }

        public int getWithdrawWay() {
            return withdrawWay;
        }

        public String getBtnText() {
            return btnText;
        }

        public void setSignWay(int signWay) {
            this.signWay = signWay;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public String getAutoSignBtnText() {
        return this.autoSignBtnText;
    }

    public int getAwardType() {
        return this.awardType;
    }

    public String getBtnText() {
        return this.btnText;
    }

    public CashCfgBean getCashCfg() {
        return this.cashCfg;
    }

    public int getCashTotal() {
        return this.cashTotal;
    }

    public int getId() {
        return this.id;
    }

    public int getIsCloseShade() {
        return this.isCloseShade;
    }

    /**
     * Converts the boolean flag to the 1/0 form of the other day flags: true gives 1, while false
     * or a missing key gives 0.
     */
    public int getIsTodaySign() {
        return isTodaySign ? 1 : 0;
    }

    public int getIsTodayWatchCashVideo() {
        return this.isTodayWatchCashVideo;
    }

    public int getIsTodayWatchTV() {
        return this.isTodayWatchTV;
    }

    public int getIsTodayWithdraw() {
        return this.isTodayWithdraw;
    }

    public int getLevelId() {
        return this.levelId;
    }

    public String getNextDrawBntText() {
        return this.nextDrawBntText;
    }

    public int getPatchTotal() {
        return this.patchTotal;
    }

    /**
     * Returns the backing list itself, not a copy. Adding or removing items changes this object's
     * prizes.
     */
    public List<Prize> getPrizes() {
        return this.prizeList;
    }

    public String getReadChapterBntText() {
        return this.readChapterBntText;
    }

    public int getSeventhLevelLimit() {
        return this.seventhLevelLimit;
    }

    public String getSignInWatchTvBtnText() {
        return this.signInWatchTvBtnText;
    }

    public int getStyle() {
        return this.style;
    }

    public String getStyleBgImgUrl() {
        return this.styleBgImgUrl;
    }

    public String getWatchBtnText() {
        return this.watchBtnText;
    }

    public String getWxOpenId() {
        return this.wxOpenId;
    }

    /**
     * Returns the same value as getIsCloseShade despite the boolean-style name: an int, 1 by
     * default.
     */
    public int isCloseShade() {
        return this.isCloseShade;
    }

    public void setIsTodayWatchCashVideo(int isTodayWatchCashVideo) {
        this.isTodayWatchCashVideo = isTodayWatchCashVideo;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    /**
     * Style takes 1 or 2 per the field comment, and styleBgImgUrl is only expected with 2. No
     * value is checked here.
     */
    public void setStyle(int style) {
        this.style = style;
    }
}
