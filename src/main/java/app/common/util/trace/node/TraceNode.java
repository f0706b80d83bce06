package app.common.util.trace.node;

/**
 * A view on the trace path: its own code, the path above it, and its show/click reporting.
 * Views implement one name of each pair; the other forwards to it.
 */
public interface TraceNode extends TraceSource {

    String getParentTrace();

    String getSelfTrace();

    String getNextTrace();

    String getPageTrace();

    boolean isShow();

    void setTraceCode(String traceCode);

    /**
     * Each pair's defaults call each other. A view that overrides neither one recurses until the
     * stack overflows.
     */
    default boolean isReportClickEnable() {
        return isReportClick();
    }

    default boolean isReportClick() {
        return isReportClickEnable();
    }

    default boolean isReportShowEnable() {
        return isReportShow();
    }

    default boolean isReportShow() {
        return isReportShowEnable();
    }

    void setReportClickEnable(boolean enable);

    void setReportShowEnable(boolean enable);

    default void onShowChanged(boolean show) {
    }

    /**
     * Forwards to onShowChanged, which does nothing unless overridden.
     */
    default void reportShowState(boolean show) {
        onShowChanged(show);
    }

    /**
     * Same rule as the report pairs: override resetShowState or resetShow.
     */
    default void resetShowState() {
        resetShow();
    }

    default void resetShow() {
        resetShowState();
    }

    /**
     * Trace settings changed: the view may report its show again.
     */
    default void refresh() {
        resetShowState();
    }
}
