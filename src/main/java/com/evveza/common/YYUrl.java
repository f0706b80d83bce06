/*
 * Builds signed request URLs. signUrl normalizes the URL, appends fixed query parameters, and
 * signs them together with a set of identity parameters and the sorted post parameters through
 * ApiSigner. It then URL-encodes the query values and appends the signature as _p. The identity
 * parameters feed only the signature and are never added to the returned URL.
 */
package com.evveza.common;

import android.content.Context;
import android.net.Uri;

import com.evveza.adreader.util.ApiSigner;
import com.evveza.common.util.EncryptUtil;
import com.evveza.common.util.YYAppUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class YYUrl {

    /**
     * The path and the encoded query are joined with no '?' between them, and post params follow
     * after '&'; changing this layout changes every signature.
     */
    private static String getSignForUrl(Context context, String requestUrl, String postParam) {
        Uri uri = Uri.parse(requestUrl);
        String path = uri.getPath() + uri.getEncodedQuery();
        if (!"".equals(postParam)) {
            path = path + "&";
            path = path + postParam;
        }
        String sign = ApiSigner.signUrl(context, path);
        try {
            sign = URLEncoder.encode(sign, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * Keys are sorted in natural String order, and null or empty values are skipped, e.g. {b=2,
     * a=1, c=""} gives "a=1&b=2"; a null or empty map gives "".
     */
    private static String getSignStrOfPostParams(Map<String, String> postParams) {
        String paramerString = "";
        if (postParams != null && postParams.size() > 0) {
            List<String> params = new ArrayList<>(postParams.keySet());
            Collections.sort(params);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < params.size(); i++) {
                String key = params.get(i);
                String value = postParams.get(key);
                if (value != null && !"".equals(value)) {
                    stringBuilder.append(key);
                    stringBuilder.append("=");
                    stringBuilder.append(value);
                    stringBuilder.append("&");
                }
            }
            // Drops the trailing '&'; the check avoids substring(0, -1) when every value was
            // skipped.
            if (stringBuilder.length() > 0) {
                paramerString = stringBuilder.substring(0, stringBuilder.length() - 1);
            }
        }
        return paramerString;
    }

    public static String signUrl(Context context, String url, String channelId, String srcChannelId, String userId, String deviceId, String sex, String token, String sessionToken, String utId, Map<String, String> postParams, int mode, String oaid, String installTime) {
        // Any exception is swallowed, and url is returned as built so far, possibly without _p.
        try {
            url = url.trim();
            // A '?' is needed so the "?&" cleanup and urlEncode can find where the query starts.
            if(!url.contains("?")){
                url+="?";
            }
            int platIndex = url.indexOf("platId=");
            // Cuts at the character before platId=, dropping it and everything after, e.g.
            // "h/p?x=1&platId=7&t=2" becomes "h/p?x=1". If platId was the first parameter the '?'
            // is cut too, hence the re-check.
            if (platIndex > 0){
                url = url.substring(0, platIndex - 1);
                if(!url.contains("?")){
                    url+="?";
                }
            }
            int versionCode = YYAppUtil.getAppVersionCode(context);
            String versionName = YYAppUtil.getAppVersionName(context);
            String appId = context.getPackageName();
            String time = YYUtils.getTimeStamp();
            String _s = EncryptUtil.encryptMD5ToString(deviceId + userId);
            String sign_text_detail = token + "&" + time;
            String uth = ApiSigner.signToken(context, sign_text_detail);
            String postParam="";
            postParam=getSignStrOfPostParams(postParams);
            // st is 2 when there are post params, else 1.
            int st=2;
            if(!"".equals(postParam)) {
                st=2;
            }else{
                st=1;
            }

            url += YYUtils.format("&platId=7&appId=%s&channelId=%s&appVersion=%s&srcChannelId=%s&time=%s&_s=%s&mode=%d&verCode=%d&insTs=%s",
                    appId, channelId, versionName, srcChannelId, time, _s, mode, versionCode,installTime);
            // 删除重复的&符号
            url = url.replace("?&","?");
            // Values here are not encoded before signing, and this string is never appended to
            // url.
            String params = YYUtils.format("utId=%s&deviceId=%s&userId=%s&sex=%s&tmpToken=%s&st=%d&uth=%s&oaid=%s", utId, deviceId, userId, sex, sessionToken, st, uth, oaid);
            // Two-stage signature: getSignForUrl signs url, identity params and post params; its
            // result is appended as sign= and the whole string is signed again.
            String sign = ApiSigner.signParams(context, params + "&sign=" + getSignForUrl(context, url + "&" + params, postParam));
            try {
                sign = URLEncoder.encode(sign, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            // Encoding runs after signing, so the signature covers the unencoded values; _p is
            // appended afterwards because it is already encoded.
            url=urlEncode(url);
            url += "&_p=" + sign;
        } catch (Exception e) {
        }
        return url;
    }
    /**
     * Splits at the first '?' and encodes each value after its first '=', e.g. "h?a=b c&flag"
     * becomes "h?a=b+c&flag="; a piece with no '=' gets an empty value.
     */
    private static String urlEncode(String url){
        String newUrl=url;
        String paramStr=url.substring(url.indexOf("?")+1);
        String hostStr=url.substring(0,url.indexOf("?")+1);
        String[] params=paramStr.split("&");
        StringBuilder sb=new StringBuilder(hostStr);
        for (String param : params) {
            String[] completeParam = param.split("=", 2);
            if(completeParam.length != 2){
                sb.append("&");
                sb.append(completeParam[0]);
                sb.append("=");
                continue;
            }
            try {
                sb.append("&");
                sb.append(completeParam[0]);
                sb.append("=");
                sb.append(URLEncoder.encode(completeParam[1],"utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        newUrl = sb.toString();
        // 删除重复的&符号
        newUrl = newUrl.replace("?&","?");

        return newUrl;
    }
}
