/*
 * Declares an empty listener interface with no methods.
 */
package ad.hover.view;

public interface HoverListener {
}
