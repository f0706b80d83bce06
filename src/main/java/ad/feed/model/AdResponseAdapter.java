/*
 * Adapts AdResponse2 to ResponseHandler: names the class to parse into and reads code, message and
 * ad list from data.
 */
package ad.feed.model;

import ad.bridge.ResponseHandler;
import java.util.List;

public class AdResponseAdapter extends ResponseHandler<AdResponse2, AdResponse2.AdItem> {

    @Override
    public Class<AdResponse2> getDataClass() {
        return AdResponse2.class;
    }

    @Override
    public int getCode() {
        return data.code;
    }

    @Override
    public String getMessage() {
        return data.msg;
    }

    @Override
    public List<AdResponse2.AdItem> getList() {
        return data.adList;
    }

    @Override
    public boolean hasMore() {
        // Depends only on the code, so a code of 0 with an empty list still returns true.
        return data.code == 0;
    }
}
