/*
 * Holds int upStep and downStep beside a cpList of strings; the list is null when absent.
 */
package app.config.model.item;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DynamicRequest {
    @SerializedName(value = "upStep")
    public int upStep;

    @SerializedName(value = "downStep")
    public int downStep;

    @SerializedName(value = "cpList")
    public List<String> cpList;
}
