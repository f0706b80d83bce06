/*
 * Reads the parsed AdResponse2 envelope for its result code and message, whether the result code
 * signals success, and the single ad item the response yields.
 */
package app.ad.partner.nativead;

import ad.bridge.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class PartnerNativeAdSource extends ResponseHandler<AdResponse2, AdResponse2.AdItem> {

    @Override
    public List<AdResponse2.AdItem> getList() {
        // Returns null when data, the group list, the first group or its ads are missing or empty.
        // Otherwise only the first ad of the first group is returned, wrapped in a new one-element
        // list.
        if (data.data == null || data.data.groups == null || data.data.groups.size() <= 0
                || data.data.groups.get(0) == null || data.data.groups.get(0).ads == null
                || data.data.groups.get(0).ads.size() <= 0) {
            return null;
        }
        List<AdResponse2.AdItem> ads = new ArrayList<>();
        ads.add(data.data.groups.get(0).ads.get(0));
        return ads;
    }

    @Override
    public Class<AdResponse2> getDataClass() {
        return AdResponse2.class;
    }

    @Override
    public String getMessage() {
        return data.message;
    }

    @Override
    public int getCode() {
        return data.resultCode;
    }

    @Override
    public boolean hasMore() {
        // True only when resultCode is 0; any other code gives false.
        return data.resultCode == 0;
    }
}
