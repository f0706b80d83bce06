/*
 * Source-retained format ints: banner 1, interstitial 2, splash 3.
 */
package ad.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdFormat {
    int formatBanner = 1;
    int formatInterstitial = 2;
    int formatSplash = 3;
}
