/*
 * Describes a page by its title, its path and extra JSON data.
 */
package app.analytics.api;

import org.json.JSONObject;

public interface PageInfo {
    String title();

    JSONObject getData();

    String path();
}
