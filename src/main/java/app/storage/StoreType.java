/*
 * Source-only annotation declaring two int type constants, one and two.
 */
package app.storage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StoreType {
    int TYPE_FIRST = 1;
    int TYPE_SECOND = 2;
}
