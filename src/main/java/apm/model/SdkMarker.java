/*
 * Declares an empty interface; implementers need not write any methods.
 */
package apm.model;

public interface SdkMarker {
}
