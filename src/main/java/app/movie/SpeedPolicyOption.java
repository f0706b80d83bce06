/*
 * Source-only annotation holding two int constants: 0 for the default and 1 for the alternative.
 */
package app.movie;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SpeedPolicyOption {
    public static final int OPTION_ALT = 1;
    public static final int OPTION_DEFAULT = 0;
}
