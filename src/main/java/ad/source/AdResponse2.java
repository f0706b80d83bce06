package ad.source;

import ad.json.mapping.annotation.JsonField;

/**
 * JSON reply mapped by field names "ret" and "data"; data holds the click id and the landing link.
 */
public class AdResponse2 {
    
    @JsonField("ret")
    public int returnCode;

    
    @JsonField("data")
    public ResponseData data;

    public static class ResponseData {
        
        
        @JsonField("clickid")
        public String clickId;

        
        
        @JsonField("dstlink")
        public String landingUrl;
    }
}
