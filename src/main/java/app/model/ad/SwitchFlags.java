/*
 * Two boolean flags serialized under the single-letter keys v and a.
 */
package app.model.ad;

import com.google.gson.annotations.SerializedName;

public class SwitchFlags {

    @SerializedName("v")
    public boolean visible;

    @SerializedName("a")
    public boolean autoPlay;
}
