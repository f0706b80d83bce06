/*
 * Decodes a protobuf bid response and exposes at most one ad to the ResponseHandler base.
 * parseBody must run first: it stores the whole response and caches the first ad of the first bid.
 * The other methods read those two fields. getCode and getMessage return the fixed values 0 and
 * "".
 */
package app.ad.rtb.response;

import com.evveza.ad.MeituanRTB;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import ad.bridge.ResponseHandler;

public class RtbResponseParser extends ResponseHandler<RtbNativeAd, MeituanRTB.Ad> {

    public MeituanRTB.RtbResponse rtbResponse;

    public MeituanRTB.Ad ad;

    @Override
    public Class<RtbNativeAd> getDataClass() {
        return RtbNativeAd.class;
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
    public List<MeituanRTB.Ad> getList() {
        // Returns a one-element list holding the cached ad whenever the first bid has any ads, so
        // any further ads are ignored; returns null otherwise.
        if (rtbResponse.getBidsCount() > 0) {
            if (rtbResponse.getBids(0).getAdsCount() > 0) {
                List<MeituanRTB.Ad> list = new ArrayList<>();
                list.add(ad);
                return list;
            }
        }
        return null;
    }

    @Override
    public boolean isEmpty() {
        return rtbResponse == null;
    }

    @Override
    public boolean hasMore() {
        // Reports more data only when the device is not flagged as blocked and at least one bid
        // exists.
        return !rtbResponse.getBlockDeviceId() && rtbResponse.getBidsCount() > 0;
    }

    @Override
    public void parseBody(ResponseBody body) {
        try {
            // If reading or decoding throws, rtbResponse keeps its previous value, so after a
            // failed first parse it stays null and isEmpty returns true.
            rtbResponse = MeituanRTB.RtbResponse.parseFrom(body.bytes());

            if (rtbResponse.getBidsCount() > 0) {
                if (rtbResponse.getBids(0).getAdsCount() > 0) {
                    ad = rtbResponse.getBids(0).getAds(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isBlockDevice() {
        if (rtbResponse == null) {
            return false;
        }
        return rtbResponse.getBlockDeviceId();
    }
}
