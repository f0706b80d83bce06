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
		// Assumes data is already parsed; every method here dereferences it without a check.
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

	/**
	 * Returns at most one bid: the first bid of the first seat. Returns null, not an empty list,
	 * when either is missing or the first bid is null.
	 */
	@Override
	public List<BidResponse.SeatBid.Bid> getList() {
		List<BidResponse.SeatBid.Bid> list = null, list1 = null;
		if (data.getSeatBids() != null && data.getSeatBids().size() > 0) {
			list1 = null;
			BidResponse.SeatBid seatBid = data.getSeatBids().get(0);
			if (seatBid != null && seatBid.getBids() != null && seatBid.getBids().size() != 0) {
				if (seatBid.getBids().get(0) != null) {
					list1 = seatBid.getBids().subList(0, 1);
				}
			}
		}
		if (list1 != null) {
			// The bid is copied into a new list, so the result is not a view backed by the
			// response's bid list.
			list = new ArrayList<>();
			list.add(list1.get(0));
		}
		return list;
	}
}
