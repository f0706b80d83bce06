/*
 * Sends the url unchanged, with params, headers, extras and settings passed separately to
 * RequestDispatcher. preload uses the application context, while request uses the caller's
 * context.
 */
package app.instant.request;

import android.content.Context;

import app.instant.util.RequestDispatcher;

public class UrlRequest extends RequestBase {

    public UrlRequest(RequestConfig config) {
        super(config);
    }

    @Override
    public void preload(Context context) {
        RequestDispatcher.preload(
                context.getApplicationContext(),
                url,
                params, headers,
                extras,
                settings, callback);
    }

    @Override
    public void request(Context context) {
        RequestDispatcher.request(context,
                url, params,
                headers,
                extras,
                settings,
                callback);
    }
}
