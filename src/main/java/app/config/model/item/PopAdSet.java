/*
 * Binds the JSON object keys "1", "2" and "3" to three pop ad beans; Gson by default ignores any
 * other key.
 */
package app.config.model.item;

import com.evveza.scene.bean.inner.AppPopAdBean;

import com.google.gson.annotations.SerializedName;

public class PopAdSet {
    @SerializedName(value = "1")
    public AppPopAdBean firstPopAd;

    @SerializedName(value = "2")
    public AppPopAdBean secondPopAd;

    @SerializedName(value = "3")
    public AppPopAdBean thirdPopAd;
}
