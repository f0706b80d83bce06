/*
 * Deprecated single-method callback that receives a non-null JSONObject response.
 */
package app.analytics.api;

import androidx.annotation.NonNull;

import org.json.JSONObject;

@Deprecated
public interface JsonCallback {

    void onJson(@NonNull JSONObject response);

}
