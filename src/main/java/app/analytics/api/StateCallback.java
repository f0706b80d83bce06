/*
 * Passed to AnalyticsApi.checkState; it reports nullable JSON, a timeout, or a long delay.
 */
package app.analytics.api;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface StateCallback {
    void onResult(@Nullable JSONObject obj);

    void onTimeout();


    void onDelay(long delay);
}
