package com.zenvorio.player.ylplayer.ui;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * FrameLayout whose content is clipped to rounded corners of the given radius (pixels); 0 means
 * square corners.
 */
public class RoundFrameLayout extends FrameLayout {

    private int radius;

    public RoundFrameLayout(Context context) {
        super(context);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        if (radius > 0) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The field is read each time the outline is asked for, so a new size or
                    // radius takes effect when the outline is rebuilt.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), RoundFrameLayout.this.radius);
                }
            });
            setClipToOutline(true);
        } else {
            // Back to the default, the background's outline, and nothing is clipped.
            setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            setClipToOutline(false);
        }
        // Rebuilds the outline now, so a new radius shows without waiting for a size change.
        invalidateOutline();
    }

    public int getRadius() {
        return radius;
    }
}
