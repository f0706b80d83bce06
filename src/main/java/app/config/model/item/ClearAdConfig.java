/*
 * Gson-bound holder for one int clearStatus, 0 when the key is absent.
 */
package app.config.model.item;

import com.google.gson.annotations.SerializedName;

public class ClearAdConfig {
    @SerializedName(value = "clearStatus")
    public int clearStatus;
}
