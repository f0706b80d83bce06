/*
 * Reads code, message and ads from the parsed AdResponse2 in data, which must be non-null, and
 * exposes at most one ad.
 */
package app.ad.sdk.core.source.kdxf.api;

import java.util.ArrayList;
import java.util.List;

import ad.bridge.ResponseHandler;
import ad.kdxf.AdResponse2;

public class KdxfResponseHandler extends ResponseHandler<AdResponse2, AdResponse2.Ad> {

    @Override
    public Class<AdResponse2> getDataClass() {
        return AdResponse2.class;
    }

    @Override
    public int getCode() {
        return data.code;
    }

    @Override
    public List<AdResponse2.Ad> getList() {
        // only the first ad of the response is used
        if (data.ads != null && data.ads.size() > 0) {
            List<AdResponse2.Ad> list = new ArrayList<>();
            list.add(data.ads.get(0));
            return list;
        }
        // Null, not an empty list, comes back when ads is missing or empty, so callers must check
        // for it.
        return null;
    }

    @Override
    public String getMessage() {
        return data.message;
    }

    @Override
    public boolean hasMore() {
        // True only when the code equals 70200.
        return 70200 == data.code;
    }
}
