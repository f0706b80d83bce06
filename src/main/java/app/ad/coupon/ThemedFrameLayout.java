/*
 * A frame layout whose applyTheme does nothing, so subclasses override it to recolor themselves
 * and callers can theme any instance the same way.
 */
package app.ad.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ThemedFrameLayout extends FrameLayout {

    public ThemedFrameLayout(@NonNull Context context) {
        super(context);
    }

    public ThemedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 更新主题
     */
    public void applyTheme(int skinTheme){

    }
}
