/*
 * Describes one ECPM band, read from JSON, and the request interval used inside it.
 */
package app.ad.config2;

import com.google.gson.annotations.SerializedName;

public class EcpmRange {
    @SerializedName("intervalTime") public int intervalTime;// 请求间隔
    @SerializedName("startEcpm") public int startEcpm;
    @SerializedName("endEcpm") public int endEcpm;

    /**
     * Lower bound inclusive, upper exclusive: for 100 to 200, 199 matches and 200 does not; if
     * startEcpm is not below endEcpm nothing matches.
     */
    public boolean contains(int ecpm) {
        if(ecpm >= startEcpm && ecpm < endEcpm) {
            return true;
        }

        return false;
    }
}
