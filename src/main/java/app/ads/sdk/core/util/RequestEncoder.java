package app.ads.sdk.core.util;

import com.zenvorio.common.Util;

/**
 * The JSON body of an HTTP ad request.
 */
public class RequestEncoder {

    /**
     * Takes any request object; nothing here checks its type.
     */
    public static String encode(Object request) {
        return Util.JsonHelper.toJson(request);
    }
}
