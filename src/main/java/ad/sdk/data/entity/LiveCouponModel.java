/*
 * Holds the live_room, product and coupon objects pulled from an ad's extra-info map and exposes
 * their fields through getters that check for null. The constructor only extracts the three
 * sub-objects; each getter then checks that its object and key exist and returns a fixed default
 * otherwise, so any of the three may be missing.
 */
package ad.sdk.data.entity;

import com.zenvorio.common.Util;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析广告 mediaExtraInfo 中的直播间（live_room）、商品（product）与优惠券（coupon）信息
 */
public class LiveCouponModel {
    public final int liveType = 22;
    public final int thresholdType = 26;//有阈值

    public Map<String, Object> mediaExtra;
    public JSONObject liveRoom;
    public JSONObject product;
    public JSONObject coupon;

    public LiveCouponModel(Map<String, Object> mediaExtra) {
        String json = "TTLiveModel obj: " + Util.Gson.toJson(mediaExtra);
        this.mediaExtra = mediaExtra;
        JSONObject extra = new JSONObject(mediaExtra);
        // Each key is checked separately, so an ad with only a product still gets product set
        // while liveRoom and coupon stay null; an exception stops at the failing key and leaves
        // the later ones null.
        try {
            if (extra.has("live_room")) {
                this.liveRoom = Util.Gson.getJSONObject(extra, "live_room", null);
            }

            if (extra.has("product")) {
                this.product = Util.Gson.getJSONObject(extra, "product", null);
            }

            if (extra.has("coupon")) {
                this.coupon = Util.Gson.getJSONObject(extra, "coupon", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAvatarUrl() {
        if (liveRoom != null && liveRoom.has("avatar_url")) {
            return Util.Gson.getString(liveRoom, "avatar_url");
        }
        return null;
    }

    public String getAuthorNickname() {
        if (liveRoom != null && liveRoom.has("author_nickname")) {
            return Util.Gson.getString(liveRoom, "author_nickname");
        }
        return null;
    }

    public int getViewCount() {
        if (liveRoom != null && liveRoom.has("watch_count")) {
            return Util.Gson.getInt(liveRoom, "watch_count");
        }
        return 0;
    }

    /**
     * Only the first entry of img_list is returned, wrapped in a one-element array.
     */
    public String[] getImageUrls() {
        if (product == null || !product.has("img_list")) {
            return null;
        }
        JSONArray list = Util.Gson.getJSONArray(product, "img_list", null);
        // A null or empty array, or a first entry that is not a String, throws here and is turned
        // into a null result.
        try {
            return new String[]{(String) list.get(0)};
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getGoodsName() {
        if (product != null && product.has("name")) {
            return Util.Gson.getString(product, "name");
        }
        return null;
    }

    public int getSellCount() {
        if (product != null && product.has("sell_num")) {
            return Util.Gson.getInt(product, "sell_num");
        }
        return 0;
    }

    public int getEffectiveMinPrice() {
        if (product != null && product.has("effectiveMinPrice")) {
            return Util.Gson.getInt(product, "effectiveMinPrice");
        }
        // A missing price gives -1 rather than 0, so a real price of 0 can still be told apart.
        return -1;
    }

    /**
     * An ad counts as live only when both the live room and the product objects were present.
     */
    public boolean isLiveAd() {
        return liveRoom != null && product != null;
    }

    public boolean hasCoupon() {
        if (coupon != null && coupon.has("has_coupon")) {
            // A coupon object without the has_coupon key gives false.
            return Util.Gson.getBoolean(coupon, "has_coupon", false);
        }
        return false;
    }

    public int getCouponType() {
        if (coupon != null && coupon.has("type")) {
            return Util.Gson.getInt(coupon, "type");
        }
        return 0;
    }

    public int getCouponAmount() {
        if (coupon != null && coupon.has("amount")) {
            return Util.Gson.getInt(coupon, "amount");
        }
        return 0;
    }

    public String getCouponStartTime() {
        if (coupon != null && coupon.has("start_time")) {
            return Util.Gson.getString(coupon, "start_time");
        }
        // The coupon time getters default to an empty string, while the name and URL getters
        // return null.
        return "";
    }

    public String getCouponExpireTime() {
        if (coupon != null && coupon.has("expire_time")) {
            return Util.Gson.getString(coupon, "expire_time");
        }
        return "";
    }

    public int getCouponThreshold() {
        if (coupon != null && coupon.has("threshold")) {
            return Util.Gson.getInt(coupon, "threshold");
        }
        return 0;
    }

    public boolean isThreshold() {
        // The coupon type must equal thresholdType, 26; a missing type reads as 0 and so is never
        // a threshold coupon.
        return getCouponType() == this.thresholdType;
    }
}
