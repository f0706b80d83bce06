/*
 * Source-retained error categories: 0 means no error, and 10 to 16 name specific failure kinds.
 */
package ad.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdErrorType {
    int errorNone = 0;
    int errorTimeout = 10;
    int errorNetwork = 11;
    int errorParse = 12;
    int errorNoFill = 13;
    int errorCancelled = 14;
    int errorLimit = 15;
    int errorInternal = 16;
}
