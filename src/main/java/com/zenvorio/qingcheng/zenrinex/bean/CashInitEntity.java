/*
 * Gson model whose CashInit payload holds one nested TinyInitConfBean, read from the withdrawTiny
 * key.
 */
package com.zenvorio.qingcheng.zenrinex.bean;

import com.zenvorio.common.BaseEntity;

import app.config.bean.TinyInitConfBean;
import com.google.gson.annotations.SerializedName;

/**
 * 初始化接口
 */

public class CashInitEntity extends BaseEntity<CashInitEntity.CashInit> {

    public static class CashInit {

        /**
         * Public and also reachable through a getter; it stays null when the key is absent.
         */
        @SerializedName(value = "withdrawTiny")
        public TinyInitConfBean withdrawTiny;


        public TinyInitConfBean getWithdrawTiny() {
            return withdrawTiny;
        }
    }
}
