/*
 * Source-retained recharge-type codes; contract products are tagged 1, matching TYPE_CONTRACT.
 */
package app.recharge.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RechargeType {

    int TYPE_COIN = 0;

    int TYPE_CONTRACT = 1;

}
