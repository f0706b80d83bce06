/*
 * Gson-bound holder for one raw pkgs string, not parsed here.
 */
package app.config.model.item;

import com.google.gson.annotations.SerializedName;

public class AppListConfig {
    @SerializedName(value = "pkgs")
    public String pkgs;
}
