/*
 * Adapts a parsed AdResponse2 to the ResponseHandler contract, passing through its code, message
 * and more-flag and exposing at most one bid.
 */
package app.ad.jumo;

import java.util.ArrayList;
import java.util.List;

import ad.bridge.ResponseHandler;
import app.ad.response.AdResponse2;
import app.ad.response.bid.BidDetail;

public class NativeSlot extends ResponseHandler<AdResponse2, BidDetail> {

    @Override
    public Class<AdResponse2> getDataClass() {
        return AdResponse2.class;
    }

    @Override
    public int getCode() {
        return data.code;
    }

    @Override
    public List<BidDetail> getList() {
        // Only the first bid is used
        if (data.data == null || data.data.size() <= 0) {
            // Null rather than an empty list signals no bids, whether the data list is null or
            // empty.
            return null;
        }
        List<BidDetail> list = new ArrayList<>();
        // Only element 0 is copied into a new list, so a response with three bids yields a
        // one-element list.
        list.add(data.data.get(0));
        return list;
    }

    @Override
    public String getMessage() {
        return data.message;
    }

    @Override
    public boolean hasMore() {
        return data.flag;
    }
}
