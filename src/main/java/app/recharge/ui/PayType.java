/*
 * Source-retained annotation holding the pay type constants 0 and 1.
 */
package app.recharge.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PayType {

    int TYPE_DEFAULT = 0;
    int TYPE_WECHAT = 1;
}
