package com.zenvorio.qingcheng.user.recharge.bean;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import app.json.parse.annotation.JsonField;
import app.model.product.ProductItem;

/**
 * Response wrapper whose payload carries the recharge product lists; each list and the count map
 * one-to-one to the JSON keys named in the annotations.
 */
public class RechargeGoodsBean extends BaseEntity<RechargeGoodsBean.RechargeGoodsData> {

    public static class RechargeGoodsData {

        @JsonField("count")
        public int count;

        @JsonField("vipProductList")
        public List<ProductItem> vipProductList;

        @JsonField("coinProductList")
        public List<ProductItem> coinProductList;

        @JsonField("contractProductList")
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
