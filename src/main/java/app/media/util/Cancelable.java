/*
 * Declares a single cancel operation for tasks that can be stopped.
 */
package app.media.util;

/**
 * Cancellable task.
 */
@Deprecated
public interface Cancelable {
  void cancel();
}
