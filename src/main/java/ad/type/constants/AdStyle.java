/*
 * Lists the integer template style values 0 through 14 inside an annotation type; with source
 * retention, uses of the annotation are dropped after compilation while the constants stay usable.
 */
package ad.type.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 广告模版类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdStyle {

    int STYLE_7 = 7;
    int STYLE_8 = 8;
    int STYLE_9 = 9;
    int STYLE_10 = 10;
    int STYLE_11 = 11;
    int STYLE_12 = 12;
    int STYLE_13 = 13;
    int STYLE_14 = 14;

    int STYLE_0 = 0;
    int STYLE_1 = 1;
    int STYLE_2 = 2;
    int STYLE_3 = 3;
    int STYLE_4 = 4;
    int STYLE_5 = 5;
    int STYLE_6 = 6;
}
