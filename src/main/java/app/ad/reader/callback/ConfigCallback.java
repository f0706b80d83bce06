/*
 * Single-method callback handing a non-null AdConfig2 to the implementer.
 */
package app.ad.reader.callback;

import androidx.annotation.NonNull;

import app.config.model.AdConfig2;

public interface ConfigCallback {
    void onConfigLoaded(@NonNull AdConfig2 config);
}
