/*
 * Serializes an ad request for this source. buildRequestBytes combines a source part, built from
 * the caller's slot, with a device part, built from system, network, screen and SDK identifiers,
 * and returns the encoded bytes. Helper methods reduce the network type to small integer codes for
 * the device part.
 */
package app.ad.tgssp.request;

import android.os.Build;

import com.jd.tg.rmp.pubs.TgSsp;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.zenvorio.common.Util;

import ad.sdk.AdSdk;
import app.ad.sdk.api.AdConfig;
import ad.config.callback.AdRequest2;

public class TgSspRequestFactory {
    private static TgSsp.Request.Device buildDevice() {
        if (AdConfig.Debug2.debug) {
            String stringBuilder = "" + YYNet.getIp() + "\n" +

                    "Identifier:" + AdSdk.getOaidValue() + "\n" +

                    "DeiviceId:" + AdSdk.getOaidValue() + "\n" +

                    "Brand:" + Build.BRAND + "\n" +

                    "Model:" + Build.MODEL + "" + Build.VERSION.RELEASE + "\n" +

                    "Network:" + getNetworkCode() + "\n" +

                    "Operator:" + getOperatorCode() + "\n" +

                    "Width:" + YYScreenUtil.getWidth(AdSdk.getContext()) + "\n" +

                    "setHeight:" + YYScreenUtil.getHeight(AdSdk.getContext()) + "\n" +

                    "PixelRatio:" + YYScreenUtil.getDisplayMetrics(AdSdk.getContext()).densityDpi;
        }

        // Fills the device builder, in order, with the IP, the OAID given twice, the Android ID, a
        // 0, brand, model, "Android", OS release, network code, operator code, screen width,
        // height, densityDpi and a 1.
        return TgSsp.Request.Device.newBuilder()
                .F(YYNet.getIp())
                .E(TgSsp.IdentifierType.OAID)
                .C(AdSdk.getOaidValue())
                .w(AdSdk.getOaidValue())
                .q(Util.Device.getAndroidID())
                .y(0)
                .s(Build.BRAND)
                .H(Build.MODEL)
                .O("Android")
                .Q(Build.VERSION.RELEASE)
                .J(getNetworkCode())
                .M(getOperatorCode())
                .U(YYScreenUtil.getWidth(AdSdk.getContext()))
                .B(YYScreenUtil.getHeight(AdSdk.getContext()))
                .S(YYScreenUtil.getDisplayMetrics(AdSdk.getContext()).densityDpi)
                .N(1)
                .build();
    }

    private static int getOperatorCode() {
        String mno = DeviceCache.getNetworkOperatorName();
        if (mno.contains("")) {
            return 1;
        } else if (mno.contains("")) {
            return 2;
        } else if (mno.contains("")) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Example: WIFI gives 1 and a 4G link gives 4. Any type not listed here gives 0.
     */
    private static int getNetworkCode() {
        switch (Util.Network.getNetworkType()) {
            case NETWORK_WIFI:
                return 1;
            case NETWORK_5G:
                return 5;
            case NETWORK_4G:
                return 4;
            case NETWORK_3G:
                return 3;
            case NETWORK_2G:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Builds the source before the device, puts both into one request and serializes it with
     * toByteArray.
     */
    public static byte[] buildRequestBytes(AdRequest2 apiAdSlot) {
        TgSsp.Request.Source source = buildSource(apiAdSlot);
        TgSsp.Request.Device device = buildDevice();

        TgSsp.Request request = TgSsp.Request.newBuilder()
                .yq(source)
                .yo(device)
                .build();

        return request.toByteArray();
    }

    /**
     * requestType is sent as a string, so 1 becomes "1". Type 1 sends a fixed 1080 and 1920 where
     * other types send the slot's width and height, and its last flag is true instead of false.
     */
    private static TgSsp.Request.Source buildSource(AdRequest2 apiAdSlot) {
        if (apiAdSlot.requestType == 1) {
            return TgSsp.Request.Source.newBuilder()
                    .yt(apiAdSlot.placeId)
                    .yp(apiAdSlot.requestType + "")
                    .ys(true)
                    .yv(1080)
                    .yo(1920)
                    .yr(true)
                    .build();
        } else {
            return TgSsp.Request.Source.newBuilder()
                    .yt(apiAdSlot.placeId)
                    .yp(apiAdSlot.requestType + "")
                    .ys(true)
                    .yv(apiAdSlot.width)
                    .yo(apiAdSlot.height)
                    .yr(false)
                    .build();
        }
    }
}
