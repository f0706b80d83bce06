/*
 * A serializable episode model that Gson fills by the names in its annotations, with cover, URL,
 * fee, like and price data. getWatchType folds the fee flag and unlock type together with the
 * cached user and the coin and ads settings into one numeric watch mode. isFree and isLiked read
 * the same int flags.
 */
package com.zenvorio.qingcheng.main.video;

import java.io.Serializable;

import app.config.bean.AdsCfgBean;
import app.config.bean.CoinCfgBean;
import app.data.UnlockHelper;
import app.data.UserInfo2;
import app.lib.cache.CacheManager;
import com.google.gson.annotations.SerializedName;

public class VideoItem implements Serializable {

    @SerializedName("coverUrl")
    public String coverUrl;

    @SerializedName("episodeId")
    public int episodeId;

    @SerializedName("isFee")
    public int isFee;

    @SerializedName("isLike")
    private int isLike;

    private long likeNum;

    @SerializedName("name")
    public String name;

    @SerializedName("price")
    public int price;

    private int unlockType;

    @SerializedName("url")
    public String url;

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public int getEpisodeId() {
        return this.episodeId;
    }

    public int getIsFee() {
        return this.isFee;
    }

    public int getIsLike() {
        return this.isLike;
    }

    public long getLikeNum() {
        return this.likeNum;
    }

    public String getName() {
        return this.name;
    }

    public int getPrice() {
        return this.price;
    }

    public int getUnlockType() {
        return this.unlockType;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * VIP users always get 3. With isFee 3, unlock type 1 gives 2, 3 gives 4, 2 gives 6, and
     * anything else gives 5 (e.g. unlock type 0 gives 5). isFee 2 gives 1. isFee 1 gives 7 when
     * there is no ad unlock and either the coin switch is 2 with no VIP unlock, or the ads unlock
     * style is 2. Every other case gives 0.
     */
    public int getWatchType() {
        if (CacheManager.INSTANCE.get(UserInfo2.class).isVip())
            return 3;
        int i = this.isFee;
        if (i == 3) {
            if (1 == getUnlockType())
                return 2;
            if (3 == getUnlockType())
                return 4;
            if (2 == getUnlockType())
                return 6;
            return 5;
        }
        if (i == 2)
            return 1;
        // paid episode that still needs coin or ad unlocking
        if (i == 1 && ((
                (!UnlockHelper.isVipUnlockAvailable() &&
                        CacheManager.INSTANCE.get(CoinCfgBean.class).getSwitchStatus() == 2 &&
                        !UnlockHelper.isAdUnlockAvailable()) ||
               (CacheManager.INSTANCE.get(AdsCfgBean.class).getUnlockStyle() == 2 &&
                    !UnlockHelper.isAdUnlockAvailable()		))))
            return 7;
        return 0;
    }

    /**
     * Only isFee 1 counts as paid, so 0, 2 and 3 all read as free.
     */
    public boolean isFree() {
        return (this.isFee != 1);
    }

    /**
     * Only a value of exactly 1 means liked.
     */
    public boolean isLiked() {
        return (this.isLike == 1);
    }

    public void setFee(int isFee) {
        this.isFee = isFee;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setLikeNum(long likeNum) {
        this.likeNum = likeNum;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }
}
