/*
 * Fetches the withdraw config from the test backend's getCfg endpoint and reads it with Gson into
 * BenefitWithdrawInfoBean.WithdrawInfo. It then checks that the top-level ids and the level list,
 * including the first level's fields, carry the served values.
 */
package com.zenvorio.qingcheng.zenrinex.bean;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.zenvorio.qingcheng.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The withdraw config as the server sends it reads into the bean, levels and all. */
@RunWith(RobolectricTestRunner.class)
public class BenefitWithdrawInfoBeanTest {

    @Test
    public void readsTheServedWithdrawConfig() throws Exception {
        TestBackend.start();
        // Gson fills the bean by field name; a field the JSON lacks keeps its default value, which
        // these asserts would catch.
        BenefitWithdrawInfoBean.WithdrawInfo info = new Gson().fromJson(
                TestBackend.call("/app/withdraw/getCfg?userId=bean-reader"), BenefitWithdrawInfoBean.WithdrawInfo.class);
        assertEquals(1, info.secondId);
        assertEquals(300, info.thirdId);
        assertEquals(4, info.levelList.size());
        assertEquals(1, info.levelList.get(0).levelId);
        assertEquals(300, info.levelList.get(0).amount);
        assertEquals(1, info.levelList.get(0).leftTimes);
    }
}
