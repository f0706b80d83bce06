/*
 * Gson-bound record of an integer level with title and desc strings; PermissionPresenterImpl
 * parses maps of these.
 */
package app.ad.model;

import com.google.gson.annotations.SerializedName;

public class AdDescriptor {

    @SerializedName("level")
    public int level;

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;
}
