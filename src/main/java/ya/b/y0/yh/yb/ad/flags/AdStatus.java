/*
 * Source-retained annotation listing four plain int status values, zero through three.
 */
package ya.b.y0.yh.yb.ad.flags;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdStatus {
    int STATUS_NONE = 0;

    int STATUS_1 = 1;

    int STATUS_2 = 2;

    int STATUS_3 = 3;
}
