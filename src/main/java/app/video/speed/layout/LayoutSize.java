/*
 * Immutable holder of a height and a visibility value, set at construction.
 */
package app.video.speed.layout;

public class LayoutSize {
    public final int height;
    public final int visibility;

    public LayoutSize(int height, int visibility) {
        this.height = height;
        this.visibility = visibility;
    }
}
