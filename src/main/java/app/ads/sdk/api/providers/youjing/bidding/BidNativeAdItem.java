/*
 * Empty BaseData subclass that BidLoader reports as its data class.
 */
package app.ads.sdk.api.providers.youjing.bidding;

import ad.bridge.BaseData;

public class BidNativeAdItem extends BaseData {


}
