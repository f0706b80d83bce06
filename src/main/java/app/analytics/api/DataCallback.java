/*
 * Three-outcome callback: pending, success and failure each receive a JSONObject that may be null.
 */
package app.analytics.api;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface DataCallback {

    void onPending(@Nullable JSONObject obj);

    void onSuccess(@Nullable JSONObject obj);

    void onFailure(@Nullable JSONObject obj);

}
