package com.alimm.tanx.core.ad.bean;

// Stand-in for the Tanx (Alimama) ad SDK's bidding result holder (com.alimm.tanx.core).
public class TanxBiddingInfo {
    private boolean bidResult;
    private int winPrice;

    public void setBidResult(boolean win) {
        bidResult = win;
    }

    public boolean getBidResult() {
        return bidResult;
    }

    public void setWinPrice(int price) {
        winPrice = price;
    }

    public int getWinPrice() {
        return winPrice;
    }
}
