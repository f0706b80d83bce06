/*
 * Empty model bound to RechargeRecordPresenter; it adds nothing to BaseModel2.
 */
package app.personal.record;

import app.common.util.mvp.base.BaseModel2;

public class RechargeRecordModel extends BaseModel2<RechargeRecordPresenter> {
}
