/*
 * Gson-mapped body of the recharge goods response: BaseEntity is typed with the nested data class,
 * whose fields are filled by JSON key through SerializedName. The data holds a count and three
 * ProductItem lists (vip, coin and contract) that are read back through plain getters, and any
 * list whose key is absent stays null.
 */
package com.zenvorio.qingcheng.user.recharge.bean;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import app.model.product.ProductItem;

public class RechargeGoodsBean extends BaseEntity<RechargeGoodsBean.RechargeGoodsData> {

    public static class RechargeGoodsData {

        @SerializedName("count")
        public int count;

        @SerializedName("vipProductList")
        public List<ProductItem> vipProductList;

        @SerializedName("coinProductList")
        public List<ProductItem> coinProductList;

        @SerializedName("contractProductList")
        public List<ProductItem> contractProductList;

        public List<ProductItem> getCoinProductList() {
            return coinProductList;
        }

        public int getCount() {
            return count;
        }

        public List<ProductItem> getContractProductList() {
            return contractProductList;
        }

        public List<ProductItem> getVipProductList() {
            return vipProductList;
        }
    }

}
