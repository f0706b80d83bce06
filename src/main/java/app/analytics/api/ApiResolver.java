package app.analytics.api;

import androidx.annotation.Nullable;

import app.report.ApiFactory;
import app.report.Checks;

/**
 * Factory entry for the {@link AnalyticsApi}.
 */
public final class ApiResolver {
    /**
     * Resolve an {@link AnalyticsApi} for the given name.
     *
     * @return the instance, or null when the name does not pass the check
     */
    @Nullable
    public static AnalyticsApi resolve(String module) {
        // A name that fails the check yields null without reaching the factory, so callers must
        // null-check the result before use.
        return Checks.StringCheck.isInvalid(module) ? null : ApiFactory.create(module);
    }
}
