/*
 * Source-retained annotation grouping two integer hover display-mode constants.
 */
package ad.hover.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 浮窗显示模式
 */
@Retention(RetentionPolicy.SOURCE)
public @interface HoverMode {
    int MODE_ONE = 1;
    int MODE_TWO = 2;
}
