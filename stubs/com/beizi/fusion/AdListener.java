package com.beizi.fusion;

// Stand-in for the Beizi (fusion) ad SDK's splash listener (com.beizi.fusion).
public interface AdListener {
    void onAdLoaded();

    void onAdFailedToLoad(int code);

    void onAdShown();

    void onAdClicked();

    void onAdTick(long millisUntilFinished);

    void onAdClosed();
}
