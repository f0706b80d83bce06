/*
 * Empty model binding the agreement presenter into the base model type.
 */
package app.user.eradicate.agreement;

import app.common.util.mvp.base.BaseModel2;

public class AgreementModel extends BaseModel2<AgreementPresenter> {

}
