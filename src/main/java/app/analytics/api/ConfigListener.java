/*
 * Callback with insert, update and delete hooks keyed by a long device id and non-null MAC; update
 * and delete add optional JSON.
 */
package app.analytics.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface ConfigListener {
    void onInsert(long deviceId, @NonNull String deviceMac);

    void onUpdate(long deviceId, @NonNull String deviceMac, @Nullable JSONObject obj);

    void onDelete(long deviceId, @NonNull String deviceMac, @Nullable JSONObject obj);
}
