/*
 * Declares an empty interface with no methods or constants.
 */
package ad.constant;

public interface AdMarker {
}
