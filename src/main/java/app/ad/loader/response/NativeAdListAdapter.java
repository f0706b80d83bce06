/*
 * Turns an AdResponse2 payload into the values the ResponseHandler base asks for. The code and
 * message pass straight through, and hasMore is true only when code is 0.
 */
package app.ad.loader.response;

import ad.bridge.ResponseHandler;
import sdk.ads.mediation.client.source.zui.model.AdResponse2;

import java.util.ArrayList;
import java.util.List;

public class NativeAdListAdapter extends ResponseHandler<AdResponse2, AdResponse2.AdItem> {

    @Override
    public Class<AdResponse2> getDataClass() {
        return AdResponse2.class;
    }

    @Override
    public boolean hasMore() {
        return data.code == 0;
    }

    @Override
    public List<AdResponse2.AdItem> getList() {
        // Only the first ad is kept, in a new single-item list. The result is null, not an empty
        // list, when ads is missing or empty.
        if (data.ads != null && data.ads.size() > 0) {
            List<AdResponse2.AdItem> list = new ArrayList<>();
            list.add(data.ads.get(0));
            return list;
        }
        return null;
    }

    @Override
    public int getCode() {
        return data.code;
    }

    @Override
    public String getMessage() {
        return data.message;
    }
}
