/*
 * Receives either a named event with optional JSON, or a category and action record with label,
 * two numbers and extra text.
 */
package app.analytics.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface EventListener {

    public void onEventV3(@NonNull String event, @Nullable JSONObject jsonObject);

    void onRecord(@NonNull String category, @NonNull String action, String label, long value, long ext, String extra);
}
