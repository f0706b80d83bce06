/*
 * Parses the response as a BidResponse and exposes its no-bid reason as the code and message. A
 * reason of 0 counts as having data, and the resulting list holds at most the first bid of the
 * first seat.
 */
package ad.pdd.nativead;

import java.util.ArrayList;
import java.util.List;

import ad.bridge.ResponseHandler;

public class PddNativeAdData extends ResponseHandler<BidResponse, BidResponse.SeatBid.Bid> {

	@Override
	public Class<BidResponse> getDataClass() {
		return BidResponse.class;
	}

	@Override
	public int getCode() {
		return data.getNoBidReason();
	}

	@Override
	public String getMessage() {
		return data.describeNoBidReason(data.getNoBidReason());
	}

	@Override
	public boolean hasMore() {
		return data.getNoBidReason() == 0;
	}

	@Override
	public List<BidResponse.SeatBid.Bid> getList() {
		List<BidResponse.SeatBid.Bid> list = null, firstBids = null;
		if (data.getSeatBids() != null && data.getSeatBids().size() > 0) {
			firstBids = null;
			BidResponse.SeatBid seatBid = data.getSeatBids().get(0);
			if (seatBid != null && seatBid.getBids() != null && seatBid.getBids().size() != 0) {
				if (seatBid.getBids().get(0) != null) {
					// subList returns a view backed by the seat's list, so the bid is copied into
					// a new ArrayList below.
					firstBids = seatBid.getBids().subList(0, 1);
				}
			}
		}
		if (firstBids != null) {
			list = new ArrayList<>();
			list.add(firstBids.get(0));
		}
		// Null when there is no seat, the first seat has no bids or its first bid is null; the
		// result is never an empty list.
		return list;
	}
}
