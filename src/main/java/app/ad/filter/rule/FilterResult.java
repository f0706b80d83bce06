/*
 * Result of one rule: whether it matched, and whether a match should let the request through.
 */
package app.ad.filter.rule;

public class FilterResult {
    public boolean filtered;
    public boolean userConfig;

    public FilterResult(boolean filtered, boolean userConfig) {
        this.filtered = filtered;
        this.userConfig = userConfig;
    }
}
