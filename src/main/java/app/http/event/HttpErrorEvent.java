package app.http.event;

import okhttp3.HttpUrl;

/**
 * Posted on the event bus when an ad-config request fails.
 */
public class HttpErrorEvent {
    public final HttpUrl url;
    public final int type;
    public final String message;

    /**
     * Immutable: one failed request, its url, type and message.
     */
    public HttpErrorEvent(HttpUrl url, int type, String message) {
        this.url = url;
        this.type = type;
        this.message = message;
    }
}
