/*
 * Maps JSON key switch to switchFlag, as switch is reserved in Java.
 */
package app.config.model.item;

import com.google.gson.annotations.SerializedName;

public class SwitchConfig {
    @SerializedName(value = "switch")
    public int switchFlag;
}
