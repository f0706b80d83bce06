/*
 * Coordinates serialized as lon and lat, both 0.0 unless assigned.
 */
package app.bid.request.device;

import com.google.gson.annotations.SerializedName;

public class GeoInfo {
    /**
     * Longitude
     */
    @SerializedName("lon")
    public double longitude;
    /**
     * Latitude
     */
    @SerializedName("lat")
    public double latitude;
}
