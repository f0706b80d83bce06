/*
 * Gson-bound holder for the int slideSwitch flag, 0 when absent.
 */
package app.config.model.item;

import com.google.gson.annotations.SerializedName;

public class SlideConfig {
    /* 滑动开关*/
    @SerializedName(value = "slideSwitch")
    public int slideSwitch;
}
