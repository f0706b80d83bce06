/*
 * Presenter pairing RechargeRecordActivity with RechargeRecordModel; its loadData is empty, so it
 * fetches nothing.
 */
package app.personal.record;

import com.zenvorio.qingcheng.personal.record.RechargeRecordActivity;

import app.common.util.mvp.BasePresenter;

public class RechargeRecordPresenter extends BasePresenter<RechargeRecordActivity, RechargeRecordModel> {

    @Override
    public void loadData() {

    }
}
