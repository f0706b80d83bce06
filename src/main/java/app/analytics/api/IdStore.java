/*
 * Holds one string id: the setter requires non-null, yet the getter may return null.
 */
package app.analytics.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IdStore {
    @Nullable
    String getId();

    void setId(@NonNull String id);
}
