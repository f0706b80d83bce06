/*
 * Source-only annotation declaring two int payment option constants, 1 and 2.
 */
package app.pay;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PayOption {
    public static final int OPTION_ONE = 1;
    public static final int OPTION_TWO = 2;
}
