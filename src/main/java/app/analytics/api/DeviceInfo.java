/*
 * Supplies a device's MAC and id strings, either of which may be null.
 */
package app.analytics.api;

import androidx.annotation.Nullable;

public interface DeviceInfo {
    @Nullable
    String getMac();

    @Nullable
    String getDeviceId();
}
