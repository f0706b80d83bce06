/*
 * Empty marker interface with no methods; implementing it adds no behavior.
 */
package ad.bridge;

public interface SlotMarker {

}
