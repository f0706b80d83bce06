package app.personal.account;

import app.common.util.mvp.base.BaseModel2;

/**
 * Personal Page - Account Management Page: Logic Layer
 */
public class AccountModel extends BaseModel2<AccountPresenter> {

}
