/*
 * Gson maps a JSON response onto these fields by their @SerializedName keys: a return code plus a
 * data block with click ID and landing URL.
 */
package ad.source;

import com.google.gson.annotations.SerializedName;

public class AdResponse2 {
    
    @SerializedName("ret")
    public int returnCode;

    
    @SerializedName("data")
    public ResponseData data;

    public static class ResponseData {
        
        
        @SerializedName("clickid")
        public String clickId;

        
        
        @SerializedName("dstlink")
        public String landingUrl;
    }
}
