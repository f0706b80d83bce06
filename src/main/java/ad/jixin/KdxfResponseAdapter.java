/*
 * Adapts a parsed AdResponse2 to the ResponseHandler contract. getDataClass names the class to
 * parse into, and the other methods read the inherited data field holding that result, so they
 * rely on parsing having filled it first.
 */
package ad.jixin;

import java.util.ArrayList;
import java.util.List;

import ad.bridge.ResponseHandler;

public class KdxfResponseAdapter extends ResponseHandler<AdResponse2, AdResponse2.Data.Group2.Ad> {
    @Override
    public Class<AdResponse2> getDataClass() {
        return AdResponse2.class;
    }

    @Override
    public int getCode() {
        return data.code;
    }

    // Only the first ad of the first group is returned.
    @Override
    public List<AdResponse2.Data.Group2.Ad> getList() {
        // Stays null, not empty, when there is no data, no group or no ad, so callers must handle
        // a null list.
        List<AdResponse2.Data.Group2.Ad> ads = null;
        if (data.data != null && data.data.groups != null && data.data.groups.size() > 0) {
            AdResponse2.Data.Group2 group = data.data.groups.get(0);
            if (group.ads != null && group.ads.size() > 0) {
                ads = new ArrayList<>();
                ads.add(group.ads.get(0));
            }
        }
        return ads;
    }

    @Override
    public String getMessage() {
        return data.msg;
    }

    @Override
    public boolean hasMore() {
        // True only when code is 0; for example, code 1 gives false.
        return data.code == 0;
    }
}
