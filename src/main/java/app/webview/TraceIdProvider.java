/*
 * Supplies a trace id string to whoever holds an implementation.
 */
package app.webview;

/**
 * 提供TraceId的接口
 */
public interface TraceIdProvider {

    String getTraceId();
}
