package app.ads.bid.reward;

import app.core.ads.sdk.bridge.splash.AbstractSplashAdData;

public class RewardBid extends AbstractSplashAdData {


}
