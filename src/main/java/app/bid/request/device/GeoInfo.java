package app.bid.request.device;

import app.json.JsonField;

/**
 * Coordinates stay 0.0 unless assigned, and are still serialized in that state.
 */
public class GeoInfo {
    /**
     * Longitude
     */
    @JsonField("lon")
    public double longitude;
    /**
     * Latitude
     */
    @JsonField("lat")
    public double latitude;
}
