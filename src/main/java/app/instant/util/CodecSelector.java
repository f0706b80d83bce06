/*
 * Chooses the parameter encoding from the version that AdStrategyManager reports for the context:
 * 40100 or higher uses encodeV2, and anything lower uses encode.
 */
package app.instant.util;

import android.content.Context;

import app.instant.codec.ParamCodec;

public class CodecSelector {

    public static String select(Context context, String message, String seed) {
        int version = AdStrategyManager.getVersion(context);
        if(version >= 40100) {
            return ParamCodec.encodeV2(message, seed);
        }
        return ParamCodec.encode(message, seed);
    }
}
