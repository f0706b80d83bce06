/*
 * An empty BaseData subclass, used as RtbResponseParser's data class.
 */
package app.ad.rtb.response;

import ad.bridge.BaseData;

public class RtbNativeAd extends BaseData {
}
