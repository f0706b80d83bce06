/*
 * Reads the ecom_info object from an ad's extra-info map and keeps two values: whether if_ecbudget
 * equals 1, and, only in that case, the discount_info text. Any parse failure is printed and
 * leaves the defaults, false and null.
 */
package ad.sdk.data.entity;

import com.zenvorio.common.Util;

import java.util.Map;

import org.json.JSONObject;

public class EcomInfo {

    // 1 - 有电商折扣
    private boolean ecBudget;

    // 电商折扣信息
    private String discountInfo;

    public EcomInfo(Map<String, Object> mediaExtraInfo) {
        try {
            JSONObject extra = new JSONObject(mediaExtraInfo);
            if (extra.has("ecom_info")) {
                JSONObject info = Util.Gson.getJSONObject(extra, "ecom_info", null);
                if (info != null) {
                    int budget = Util.Gson.getInt(info, "if_ecbudget");
                    ecBudget = budget == 1;
                    if (ecBudget) {
                        // Left null whenever the budget flag is not 1, so callers get null rather
                        // than an empty string.
                        discountInfo = Util.Gson.getString(info, "discount_info");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDiscountInfo() {
        return discountInfo;
    }

    public boolean isEcBudget() {
        return ecBudget;
    }
}
