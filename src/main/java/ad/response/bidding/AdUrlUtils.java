/*
 * Static helpers for ad links and reports, with no shared state and no calls between them.
 * parseBookId reads a numeric book id from an in-app reader link. postAdReport sends click
 * tracking data as a JSON POST, and its outcome reaches only the ApiHttpEngine callback, not the
 * caller. replaceMacros fills the placeholders one advertiser expects in a tracking URL, using
 * interaction, request and bid values passed in.
 */
package ad.response.bidding;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evveza.common.YYUtils;

import java.util.Map;

import ad.base.InteractionInfo;
import ad.config.AdManager2;
import ad.config.callback.AdRequest2;
import ad.sdk.AdSdk;
import app.ad.net.ApiHttpEngine;
import app.ad.request2.ClickTrackInfo;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class AdUrlUtils {


    /**
     * Prefix of in-app reader links; the book id is the first path segment after it.
     */
    public static final String BOOK_READ_URL = "readerapp://bookStore/bookRead";
    public static int parseBookId(String readerUrl){
        if (!TextUtils.isEmpty(readerUrl) && readerUrl.contains(BOOK_READ_URL) && readerUrl.length() > BOOK_READ_URL.length() + 1){
            //跳过前缀及其后的 "/"
            String url = readerUrl.substring(BOOK_READ_URL.length() + 1);
            String[] bookReadUrl = url.split("/");
            if (bookReadUrl.length >= 1){
                if (!bookReadUrl[0].isEmpty() && TextUtils.isDigitsOnly(bookReadUrl[0])){
                    return Integer.parseInt(bookReadUrl[0]);
                }
            }
        }
        return 0;
    }
    /**
     * Posts clickTrackInfo, serialized by Gson, to headerSdkReport with the given headers, using
     * the AdManager2 context. Nothing is sent when the URL is empty or the info is null.
     * Exceptions while building or starting the request are printed and swallowed; later failures
     * reach onError only.
     */
    public static void postAdReport(String headerSdkReport, Map<String,String> sdkReportHeader, ClickTrackInfo clickTrackInfo) {
        if (TextUtils.isEmpty(headerSdkReport) || clickTrackInfo == null){
            return;
        }
        try {
            RequestBody body = ApiHttpEngine.jsonBody(new Gson().toJson(clickTrackInfo));
            ApiHttpEngine.postRequest(AdManager2.getContext(), headerSdkReport, sdkReportHeader, body, new ApiHttpEngine.ApiCallback() {
                @Override
                public void onSuccess(ResponseBody response) {
                    if (AdManager2.config.debug) {
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (AdManager2.config.debug) {
                        String result = "返回数据失败 事件Tag:  Post方式" + " 错误码: " + code + " 错误信息: " + message;

                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Fills the placeholders of one advertiser, chosen by exact match on its key; any other key,
     * null included, returns url unchanged. Touch or size values that are not measured become
     * "-999". mInteractionListener must be non-null for the jixin, huaweiapi, bx, 360api and
     * tairui branches, adRequest2 for tairui, and bidEncrypt and bidId for bx, since each is
     * dereferenced or passed to String.replace, which throws on a null replacement.
     */
    public static String replaceMacros(String url, String advertiser, long playTime, String clickId, AdRequest2 adRequest2, int bidPrice, String bidEncrypt,  String bidId, InteractionInfo mInteractionListener) {


        String convertUrl = url;
        if ("kdxf".equals(advertiser)) {
            convertUrl = url.replace("__OS__", "0");
        }else if("jixin".equals(advertiser)){
            convertUrl = convertUrl.replace("__re_down_x__", "-999").replace("__re_down_y__", "-999")
                    .replace("__re_up_x__", "-999")
                    .replace("__re_up_y__", "-999")
                    .replace("__utc_end_tms__", mInteractionListener.getUpTime() + "")
                    .replace("__utc_tms__", mInteractionListener.getDownTime() + "");
        }else if ("huaweiapi".equals(advertiser)){
            convertUrl = convertUrl.replace("__HW_W__",mInteractionListener.getWidth() + "")
                    .replace("__HW_H__",mInteractionListener.getHeight() + "");

        }else if ("bx".equals(advertiser)){
            convertUrl = convertUrl.replace("__clk_abs_x__", "-999")
                    .replace("__clk_abs_y__", "-999")
                    .replace("__clk_up_abs_x__", "-999")
                    .replace("__clk_up_abs_y__", "-999")
                    .replace("__WIDTH__",mInteractionListener.getWidth() + "")
                    .replace("__HEIGHT__",mInteractionListener.getHeight() + "")

                    .replace("__bid_price_plain__", String.valueOf(bidPrice))
                    .replace("__bid_price__", bidEncrypt)
                    .replace("__bid_id__", bidId);
        }else if("jumo".equals(advertiser)){
            convertUrl = convertUrl.replace("__LEMON__C_UP_TIME__", "-999")
                    .replace("__LEMON__C_DOWN_OFFSET_X__", "-999")
                    .replace("__LEMON__C_DOWN_OFFSET_Y__", "-999")
                    .replace("__LEMON__C_UP_OFFSET_X__", "-999")
                    .replace("__LEMON__C_UP_OFFSET_Y__", "-999")
                    .replace("__LEMON__CLICKAREA__", "0")
                    .replace("__LEMON__DOWN_X_ABS__", "-999")
                    .replace("__LEMON__DOWN_Y_ABS__", "-999")
                    .replace("__LEMON__UP_X_ABS__", "-999")
                    .replace("__LEMON__UP_Y_ABS__", "-999");
        }else if("360api".equals(advertiser)){
            // __utc_tms__ takes getDownTime as is and __utc_ts__ takes it divided by 1000 with
            // integer division, so 5500 gives "5"; a playTime of 15 gives "15" for the duration
            // and seconds macros and "15000" for __play_msec__.
            convertUrl = convertUrl.replace("__re_up_x__", "-999")
                    .replace("__re_up_y__", "-999")
                    .replace("__re_down_x__", "-999")
                    .replace("__re_down_y__", "-999")
                    .replace("__utc_tms__", mInteractionListener.getDownTime() + "")
                    .replace("__utc_end_tms__", mInteractionListener.getUpTime() + "")
                    .replace("__utc_ts__",( mInteractionListener.getDownTime() / 1000) + "")
                    .replace("__utc_end_ts__", (mInteractionListener.getUpTime() / 1000) + "")
                    .replace("__video_duration__", playTime + "")
                    .replace("__play_sec__", playTime + "")
                    .replace("__play_msec__", playTime * 1000 + "");
        }else if("tairui".equals(advertiser)){
            // One time value feeds all four time macros, so they always match each other.
            long time = System.currentTimeMillis();
            int slideRight = 0;
            // Click type 2 sets __SLD__ to 2; every other type gives 0.
            if (2 == mInteractionListener.getClickType()){
                slideRight = 2;
            }
            // The plain text CLICK_ID is replaced in url, which still equals convertUrl at this
            // point; with a null clickId it stays in the URL.
            if (clickId != null) {
                convertUrl = url.replace("CLICK_ID", clickId);
            }
            convertUrl = convertUrl.replace("__AZMX__", "-999")
                    .replace("__AZMY__", "-999")
                    .replace("__AZCX__", "-999")
                    .replace("__AZCY__", "-999")
                    .replace("__DSMX__", "-999")
                    .replace("__DSMY__", "-999")
                    .replace("__DSCX__", "-999")
                    .replace("__DSCY__", "-999")
                    .replace("__TS__", "" + time)
                    .replace("__AZMTS__", "" + time)
                    .replace("__STS__", "" + time)
                    .replace("__ETS__", "" + time)
                    .replace("__SLD__", "" + slideRight)
                    .replace("__VD__", "" + playTime)
                    .replace("__AMSW__", "" + adRequest2.width)
                    .replace("__AMSH__", "" + adRequest2.height);
        }else if("jdtgapi".equals(advertiser)){
            // Without an OAID the url is returned with no macros filled; otherwise __OAID__ gets
            // the value and __OAID1__ its YYUtils.md5 result.
            String oaid = AdSdk.getOaidValue();
            if (TextUtils.isEmpty(oaid)){
                return url;
            }
            convertUrl = url.replace("__OAID__", oaid).replace("__OAID1__", YYUtils.md5(oaid));
        }
        return convertUrl;
    }
}
