/*
 * Reports either nullable JSON data or a nullable error reason string.
 */
package app.analytics.api;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface ResultCallback {
    void onData(@Nullable JSONObject data);

    void onError(@Nullable String reason);
}
