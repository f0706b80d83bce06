/*
 * A fluent builder for GuideStep. Fields not set default to null or 0, so a location of 0 centres
 * the view on both axes. build copies the current values into a new GuideStep, so the same builder
 * can be changed and built again without affecting steps already built.
 */
package app.guide.overlay;

import android.view.View;

public class GuideStepBuilder {

    public final View view;
    public View anchorView;
    public int offsetX;
    public int offsetY;
    public int location;

    private GuideStepBuilder(View view) {
        this.view = view;
    }

    public static GuideStepBuilder of(View view) {
        return new GuideStepBuilder(view);
    }

    public GuideStepBuilder setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    public GuideStepBuilder setLocation(@AnchorFlags int location) {
        this.location = location;
        return this;
    }

    public GuideStep build() {
        return new GuideStep(view, anchorView, offsetX, offsetY, location);
    }

    public GuideStepBuilder setOffsetX(int offset) {
        this.offsetX = offset;
        return this;
    }

    public GuideStepBuilder setOffsetY(int offset) {
        this.offsetY = offset;
        return this;
    }
}
