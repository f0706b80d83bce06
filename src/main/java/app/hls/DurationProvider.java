/*
 * Defines a single method that reports a total duration as a long.
 */
package app.hls;

public interface DurationProvider {
    public long getTotalDuration();
}
