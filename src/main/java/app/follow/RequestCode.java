/*
 * Source-only annotation type that holds the request code constant 51.
 */
package app.follow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RequestCode {
    int REQUEST_CODE = 51;
}
