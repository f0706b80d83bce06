package ad.core.render;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only int constants for ad type values.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdTypeFlags {
    int TYPE_0 = 0;
    int TYPE_10 = 10;
    int TYPE_11 = 11;
    int TYPE_12 = 12;
    int TYPE_13 = 13;
    int TYPE_14 = 14;
    int TYPE_15 = 15;
}
