/*
 * Source-only annotation mirroring the RECTANGLE and OVAL values of GradientDrawable, the same
 * values GradientDrawableBuilder.setShape accepts.
 */
package app.ui.shape.listener;

import android.graphics.drawable.GradientDrawable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShapeType {

    int RECTANGLE = GradientDrawable.RECTANGLE;
    int OVAL = GradientDrawable.OVAL;

}
