/*
 * Source-only bit flags; each nonzero constant sets one distinct bit, starting at bit one.
 */
package ya.b.y0.yh.yb.ad.flags;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdFlags {
    int FLAG_NONE       = 0;

    int FLAG_2 = 1 << 1;

    int FLAG_4 = 1 << 2;

    int FLAG_8 = 1 << 3;
}
