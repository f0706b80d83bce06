/*
 * Decodes a protobuf bid response body and keeps only the first bid of the first seat bid, so the
 * shared ResponseHandler contract sees at most one item. parseBody must run before the other
 * methods. Until it succeeds, isEmpty is true, getList returns null and hasMore is false. A read
 * or decode failure is printed and swallowed rather than thrown, so the caller learns of it only
 * through these empty results.
 */
package app.ads.sdk.api.providers.youjing.bidding;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import ssp.standardpb.SSRtbBidding;

import ad.bridge.ResponseHandler;

public class BidLoader extends ResponseHandler<BidNativeAdItem, SSRtbBidding.BidResponse.Bid> {

    /**
     * Set only by parseBody when the first seat bid holds at least one bid; it stays null for an
     * empty seat list, an empty bid list or a failed parse.
     */
    public SSRtbBidding.BidResponse.Bid bid;
    public SSRtbBidding.BidResponse bidResponse;

    @Override
    public Class<BidNativeAdItem> getDataClass() {
        return BidNativeAdItem.class;
    }


    @Override
    public int getCode() {
        return 0;
    }

    @Override
    public String getMessage() {
        return "";
    }


    @Override
    public boolean isEmpty() {
        return bid == null;
    }

    @Override
    public List<SSRtbBidding.BidResponse.Bid> getList() {
        // With no parsed bid this gives null, not an empty list; otherwise it gives a fresh
        // one-element list holding that bid.
        if (bid == null) return null;
        List<SSRtbBidding.BidResponse.Bid> bids = new ArrayList<>();
        bids.add(bid);
        return bids;
    }

    @Override
    public boolean hasMore() {
        // bidResponse is null if parseBody threw before assigning it, so there is nothing more.
        if (bidResponse == null) return false;
        List<SSRtbBidding.BidResponse.SeatBid> seatBidList = bidResponse.getSeatBidList();
        if (seatBidList.size() <= 0) return false;
        return seatBidList.get(0).getBidList().size() > 0;
    }


    @Override
    public void parseBody(ResponseBody body) {
        try {
            // bytes() reads the whole body into memory. Any read or decode exception jumps to the
            // catch before bid is assigned, so the loader then reports itself empty.
            bidResponse = SSRtbBidding.BidResponse.parseFrom(body.bytes());
            List<SSRtbBidding.BidResponse.SeatBid> seatBidList = bidResponse.getSeatBidList();
            // Either early return leaves bidResponse set but bid null, so isEmpty is true while
            // hasMore can still inspect the decoded response.
            if (seatBidList.size() <= 0) return;
            List<SSRtbBidding.BidResponse.Bid> bids = seatBidList.get(0).getBidList();
            if (bids.size() <= 0) return;
            bid = bids.get(0);


        } catch (Exception e) {
            e.printStackTrace();
        }



    }
}
