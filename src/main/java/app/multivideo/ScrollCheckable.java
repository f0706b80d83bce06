/*
 * Lets a caller ask whether something can scroll vertically in a given direction.
 */
package app.multivideo;

public interface ScrollCheckable {
    boolean canScrollVertically(int direction);
}
