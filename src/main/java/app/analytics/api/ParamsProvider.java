/*
 * Supplies extra parameters as a map from string keys to string values.
 */
package app.analytics.api;

import java.util.Map;

public interface ParamsProvider {
    Map<String, String> getParams();
}
