/*
 * Source-only annotation with two int constants: 0 for none and 1 for option one.
 */
package app.movie;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SpeedSourceOption {
    public static final int OPTION_ONE = 1;
    public static final int OPTION_NONE = 0;
}
