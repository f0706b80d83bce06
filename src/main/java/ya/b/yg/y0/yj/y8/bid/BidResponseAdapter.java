/*
 * Adapts BidResponse for the response handler, taking its status from errorcode and reducing the
 * seat bids to at most one Bid.
 */
package ya.b.yg.y0.yj.y8.bid;

import java.util.ArrayList;
import java.util.List;

import ad.bridge.ResponseHandler;

public class BidResponseAdapter extends ResponseHandler<BidResponse, BidResponse.SeatBid.Bid> {

    @Override
    public Class<BidResponse> getDataClass() {
        return BidResponse.class;
    }

    @Override
    public int getCode() {
        // errorCode is an Integer, so a reply without errorcode throws NullPointerException when
        // unboxed here and in hasMore.
        return data.errorCode;
    }

    @Override
    public String getMessage() {
        // No message field is mapped, so this is always an empty string.
        return "";
    }

    @Override
    public boolean hasMore() {
        return data.errorCode == 0;
    }

    @Override
    public List<BidResponse.SeatBid.Bid> getList() {
        List<BidResponse.SeatBid.Bid> bids = null;
        // Only the first bid of the first seat is kept, and null is returned when either list is
        // null or empty.
        if (data.seatBids != null && data.seatBids.size() > 0) {
            BidResponse.SeatBid seatBid = data.seatBids.get(0);
            if (seatBid.bids != null && seatBid.bids.size() > 0) {
                bids = new ArrayList<>();
                bids.add(seatBid.bids.get(0));
            }
        }
        return bids;
    }
}
