package com.zenvorio.qingcheng.zenrinex.bean;

import com.zenvorio.common.BaseEntity;

import app.config.bean.TinyInitConfBean;
import ya.yj.ya.y0.y8_2;

/**
 * 初始化接口
 */

public class CashInitEntity extends BaseEntity<CashInitEntity.CashInit> {

    /**
     * Holds the withdrawTiny configuration.
     */
    public static class CashInit {

        @y8_2(value = "withdrawTiny")
        public TinyInitConfBean withdrawTiny;


        public TinyInitConfBean getWithdrawTiny() {
            return withdrawTiny;
        }
    }
}
