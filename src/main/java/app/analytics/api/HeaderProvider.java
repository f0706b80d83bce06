/*
 * Returns header name-value pairs for the given Level; the result may be null, so callers must
 * check it.
 */
package app.analytics.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.Level;

import java.util.HashMap;

public interface HeaderProvider {
    @Nullable
    HashMap<String, String> getHeaders(@NonNull Level level);
}
