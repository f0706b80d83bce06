/*
 * Gson model of a picture string and an int mode.
 */
package app.model.ad;

import com.google.gson.annotations.SerializedName;

public class ReadShowVip {
    @SerializedName("picture")
    public String picture;

    @SerializedName("mode")
    public int mode;

    /**
     * Prints under the label ReadShowVipBean rather than the class name.
     */
    @Override
    public String toString() {
        return "ReadShowVipBean{" +
                "picture='" + picture + '\'' +
                ", mode=" + mode +
                '}';
    }
}
