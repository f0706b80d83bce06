/*
 * FrameLayout subclass that forwards the three standard view constructors, so it can be created in
 * code from a Context or inflated from XML with attributes and a default style attribute.
 */
package ad.core.render;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvorio.common.ui.base.BaseXFragment;

public class AdFrameView extends FrameLayout {

    public AdFrameView(@NonNull Context context) {
        super(context);
    }

    public AdFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void openFragment(Context context) {
        new BaseXFragment();
    }
}
