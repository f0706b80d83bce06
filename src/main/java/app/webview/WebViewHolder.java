/*
 * Holds a CustomWebView and an optional TraceIdProvider set after construction; the provider is
 * only stored, and nothing here reads it.
 */
package app.webview;

import com.zenvorio.qingcheng.webview.CustomWebView;

public class WebViewHolder {

    public CustomWebView webView;
    private TraceIdProvider traceListener;

    public WebViewHolder(CustomWebView webView) {
        this.webView = webView;
    }

    public void setTraceListener(TraceIdProvider traceListener) {
        this.traceListener = traceListener;
    }
}
