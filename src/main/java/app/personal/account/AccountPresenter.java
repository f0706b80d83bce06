package app.personal.account;

import com.zenvorio.qingcheng.personal.account.AccountActivity;

import app.common.util.mvp.BasePresenter;

/**
 * Personal Information Page - Account Management Page: Presentation Layer
 */
public class AccountPresenter extends BasePresenter<AccountActivity, AccountModel> {

}
