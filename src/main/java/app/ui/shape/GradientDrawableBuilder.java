/*
 * Fluent builder that collects shape, stroke, corner radius and either a solid color or gradient
 * colors, then creates a new GradientDrawable on each build call. Each setter returns the builder
 * for chaining. build reads only the current field values, so one builder can produce several
 * drawables.
 */
package app.ui.shape;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class GradientDrawableBuilder {
    private int shape = GradientDrawable.RECTANGLE;
    /**
     * -1 means no stroke; build applies a stroke only when the width is above zero, so zero also
     * disables it.
     */
    private int strokeWidth = -1;
    private int strokeColor = Color.TRANSPARENT;
    private int cornerRadius = 0;
    private int solidColor = Color.TRANSPARENT;
    /**
     * Null selects a solid fill; a non-null array switches build to a gradient and causes
     * solidColor to be ignored.
     */
    private int[] gradientColors = null;
    private int gradientType = GradientDrawable.LINEAR_GRADIENT;

    private GradientDrawableBuilder() {
    }

    public static GradientDrawableBuilder newBuilder() {
        return new GradientDrawableBuilder();
    }


    public GradientDrawable build() {
        GradientDrawable gradientDrawable;
        if (gradientColors != null) {
            // The gradient always runs top to bottom, and gradientType is applied only in this
            // branch.
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
            gradientDrawable.setGradientType(gradientType);
        } else {
            gradientDrawable = new GradientDrawable();
        }
        gradientDrawable.setDither(true);
        gradientDrawable.setShape(shape);
        if (strokeWidth > 0) {
            gradientDrawable.setStroke(strokeWidth, strokeColor);
        }
        // The int radius widens to the float parameter.
        gradientDrawable.setCornerRadius(cornerRadius);
        // a solid color only applies when no gradient is set
        if (gradientColors == null) {
            gradientDrawable.setColor(solidColor);
        }
        return gradientDrawable;
    }

    public GradientDrawableBuilder setGradientColors(int[] gradientColors) {
        // The array is kept by reference, so changes made to it before build show up in the
        // drawable.
        this.gradientColors = gradientColors;
        return this;
    }

    public GradientDrawableBuilder setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public GradientDrawableBuilder setGradientType(int gradientType) {
        this.gradientType = gradientType;
        return this;
    }

    public GradientDrawableBuilder setShape(int shape) {
        this.shape = shape;
        return this;
    }

    public GradientDrawableBuilder setSolidColor(int solidColor) {
        this.solidColor = solidColor;
        return this;
    }

    public GradientDrawableBuilder setStroke(int strokeWidth, int strokeColor) {
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        return this;
    }
}
