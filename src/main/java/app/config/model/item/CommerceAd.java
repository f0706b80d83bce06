/*
 * Gson-bound list of description strings.
 */
package app.config.model.item;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CommerceAd {
    @SerializedName(value = "descList")
    public List<String> descList;

    @Override
    public String toString() {
        // Prints under the label CommerceAdBean, e.g. CommerceAdBean{descList=[a, b]}; a null list
        // prints null.
        return "CommerceAdBean{" +
                "descList=" + descList +
                '}';
    }
}
