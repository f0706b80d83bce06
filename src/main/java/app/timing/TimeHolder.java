/*
 * Mutable box for one millisecond value, read and written directly.
 */
package app.timing;

public class TimeHolder {
  public long millis;
}
