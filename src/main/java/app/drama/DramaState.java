/*
 * Source-retained annotation grouping three int flags, 0 through 2.
 */
package app.drama;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DramaState {
    int FLAG_NONE   = 0;
    int FLAG_FIRST  = 1;
    int FLAG_SECOND = 2;
}
