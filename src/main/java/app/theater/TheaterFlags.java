/*
 * Declares a source-retained annotation type that holds ten int constants, for use as flag values
 * at compile time only.
 */
package app.theater;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TheaterFlags {
    int TYPE_FIRST = 1;
    int TYPE_THIRD = 3;
    int TYPE_SEVENTH = 7;
    int TYPE_THIRTY = 30;
    int TYPE_FIFTY_ONE = 51;
    int TYPE_TWO_OH_SIX = 206;
    int TYPE_ELEVEN = 11;
    int TYPE_THIRTEEN = 13;
    int TYPE_ONE_ZERO_ONE = 101;
    int TYPE_ONE_ZERO_TWO = 102;

}
