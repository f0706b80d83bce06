/*
 * Declares an empty class with no fields, methods or constructors.
 */
package app.ad.popup.empty;

public class AdPlaceholder {
}
