package app.user.eradicate.agreement;

import app.main.base.mvp.core.BaseModel2;

/**
 * Empty model; the agreement screen makes no requests.
 */
public class AgreementModel extends BaseModel2<AgreementPresenter> {

}
