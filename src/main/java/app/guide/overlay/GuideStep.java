/*
 * An immutable description of one guide step: the view to show, an optional anchor (null means the
 * overlay's parent), pixel offsets and AnchorFlags bits.
 */
package app.guide.overlay;

import android.view.View;

public class GuideStep {
    public final View view;
    public final View anchorView;
    public final int offsetX;
    public final int offsetY;
    public final int location;

    public GuideStep(View view, View anchorView, int offsetX, int offsetY, int location) {
        this.view = view;
        this.anchorView = anchorView;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.location = location;
    }
}
