/*
 * Bit flags for where a guide step sits against its anchor; OR them together.
 */
package app.guide.overlay;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AnchorFlags {
    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 1 << 1;
    int ANCHOR_RIGHT = 1 << 2;
    int ANCHOR_BOTTOM = 1 << 3;
}
