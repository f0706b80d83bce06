/*
 * Persisted insert count for one day, serialized under the short keys s and i.
 */
package app.model.ad;

import com.google.gson.annotations.SerializedName;

public class InsertPageRecord {

    @SerializedName("s")
    public String date = "";
    @SerializedName("i")
    public int count = 0;


}
