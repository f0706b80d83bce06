/*
 * Source-only annotation holding int status constants: -1 for none, then 1, 2 and 3.
 */
package app.movie;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StatusFlags {
    int STATUS_NONE = -1;
    int STATUS_1 = 1;
    int STATUS_2 = 2;
    int STATUS_3 = 3;
}
