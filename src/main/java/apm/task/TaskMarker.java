/*
 * Declares an empty interface; it defines no methods at all.
 */
package apm.task;

public interface TaskMarker {
}
