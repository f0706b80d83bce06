/*
 * Callback interface taking the WebView and the URL of a page that has finished loading.
 */
package app.web;

import android.webkit.WebView;

public interface PageFinishedListener {
    void onPageFinished(WebView view, String url);
}
