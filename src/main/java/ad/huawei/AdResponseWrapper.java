package ad.huawei;

import java.util.ArrayList;
import java.util.List;

import ad.bridge.ResponseHandler;

/**
 * Adapts AdResponse2 to the shared handler, exposing code, message and ad list.
 */
public class AdResponseWrapper extends ResponseHandler<AdResponse2, AdResponse2.SlotResponse.AdContent> {
    @Override
    public Class<AdResponse2> getDataClass() {
        return AdResponse2.class;
    }

    @Override
    public int getCode() {
        // Every accessor reads the inherited data without a null check, so calling them before
        // data is set throws.
        return data.code;
    }

    // only the first ad of the first slot is used
    @Override
    public List<AdResponse2.SlotResponse.AdContent> getList() {
        // Returns null, not an empty list, when there are no slots or the first slot has no ads;
        // callers must handle null.
        if (data.slots != null) {
            if (data.slots.size() > 0) {
                if (data.slots.get(0).ads != null && data.slots.get(0).ads.size() > 0) {
                    // A fresh one-element list, so later slots and ads are dropped.
                    List<AdResponse2.SlotResponse.AdContent> ads = new ArrayList<>();
                    ads.add(data.slots.get(0).ads.get(0));
                    return ads;
                }
            }
        }
        return null;
    }

    @Override
    public String getMessage() {
        return data.message;
    }

    @Override
    public boolean hasMore() {
        // Only code 200 counts as having ads; any other code reports none.
        return data.code == 200;
    }
}
