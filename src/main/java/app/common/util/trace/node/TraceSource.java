package app.common.util.trace.node;

/**
 * Something that knows the trace path it was opened from.
 */
public interface TraceSource {
    /**
     * The trace path of the page this was opened from.
     */
    String getFromTrace();
}
