/*
 * Adds shared client parameters and a request signature to API URLs. signGetUrl and signPostUrl
 * collect channel, user, device and setting values, and buildSignedUrl then rebuilds the URL.
 * buildSignedUrl removes any earlier parameter tail, adds the common fields, and signs a second
 * field group together with any sorted body parameters through RequestSigner. The result is the
 * URL with URL-encoded values plus an encoded _p blob. signUrl, sign and signUrl2 are aliases; the
 * Context arguments they take are not used.
 */
package app.urlsign;

import android.content.Context;
import android.net.Uri;

import com.zenvorio.common.Util;
import com.evveza.adreader.util.RequestSigner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.common.util.AppInfo;
import app.common.util.HashUtils;
import app.main.common.storage.LocalStorage;
import app.core.ChannelUtil;
import app.data.AppInfoConfig;
import app.data.UserInfo2;
import app.data.UserSetting;
import app.lib.cache.CacheManager;

public class UrlSigner {

    /**
     * Path and encoded query are joined without a separator. When post data is present it is added
     * after "&". For example, "/v/list", "a=1" and "k=v" give "/v/lista=1&k=v". The RequestSigner
     * output is then URL-encoded. If that encoding fails, the unencoded signature is returned.
     */
    private static String encodeSignedUrl(Context context, String url, String postDataStr) {
        String signKey = null;
        Uri sourceUri = Uri.parse(url);
        String path = sourceUri.getPath() + sourceUri.getEncodedQuery();
        if (!"".equals(postDataStr)) {
            path = path + "&" + postDataStr;
        }
        signKey = RequestSigner.signUrl(context, path);
        try {
            signKey = URLEncoder.encode(signKey, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return signKey;
    }

    private static String currentTimeSeconds() {
        // Epoch seconds are narrowed to int before being formatted.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        return String.valueOf(timestamp);
    }

    //格式化参数,升序
    private static String buildSortedQuery(Map<String, String> data) {
        // Empty or null values are skipped, and the trailing "&" is removed. For example, {b=2,
        // a=1, c=""} becomes "a=1&b=2". A null or empty map, or one whose values are all empty,
        // yields "".
        if (data == null || data.size() <= 0) {
            return "";
        } else {
            List<String> parameters = new ArrayList<>(data.keySet());
            Collections.sort(parameters);
            StringBuilder encoded = new StringBuilder();
            for (int i = 0; i < parameters.size(); i++) {

                String key = parameters.get(i);
                String value = data.get(key);
                if (value == null || "".equals(value)) {
                    continue;
                }
                encoded.append(key);
                encoded.append("=");
                encoded.append(value);
                encoded.append("&");
            }
            if (encoded.length() <= 0) {
                return "";
            }
            return encoded.substring(0, encoded.length() - 1);
        }
    }

    public static String signGetUrl(String sourceUrl) {
        String channelId = ChannelUtil.getChannelId();
        // A null parameter map makes st 3 and adds nothing to the signature input. The sex value
        // and utId "0" are fixed.
        return buildSignedUrl(sourceUrl, channelId,
                CacheManager.instance.get(AppInfoConfig.class).getSrcChannelId(),
                CacheManager.instance.get(UserInfo2.class).getUserId(),
                AppInfoConfig.resolveDeviceId(), "男",
                CacheManager.instance.get(UserInfo2.class).getToken(), LocalStorage.get("session_token"), "0", null, CacheManager.instance.get(UserSetting.class).getRunMode(),
                CacheManager.instance.get(AppInfoConfig.class).getOaid(), String.valueOf(AppInfoConfig.resolveAppInstallTime()));
    }
    private static String buildSignedUrl(String sourceUrl,
                                         String channelId,
                                         String srcChannelId,
                                         String userId,
                                         String deviceId,
                                         String sex,
                                         String token,
                                         String sessionToken,
                                         String utId,
                                         Map<String, String> nameValuePairs,
                                         int starsVideoMode,
                                         String oaid,
                                         String appTimestamp) {
        // The outer catch returns the caller's untrimmed URL. The inner catch returns whatever the
        // URL had become by the time the failure happened.
        try {
            String url = sourceUrl.trim();
            try {
                //拼接？
                if (!url.contains("?")) {
                    url = url + "?";
                }
                //截掉已拼接的公共参数
                int platIdPos = url.indexOf("platId=");
                // The URL is cut just before the character preceding "platId=", which is usually
                // the "&" or "?". For example, "h/a?x=1&platId=7&appId=p" becomes "h/a?x=1".
                // "h/a?platId=7" becomes "h/a", and the "?" is then added back.
                if (platIdPos > 0) {
                    url = url.substring(0, platIdPos - 1);
                    if (!url.contains("?")) {
                        url = url + "?";
                    }
                }
                Context context = Util.getContext();
                int appId = AppInfo.getVersionCode(context);
                String appVersion = AppInfo.getVersionName(context);

                String appPackage = context.getPackageName();
                String time = currentTimeSeconds();

                // _s is an MD5 hex digest of the device id joined directly to the user id, with no
                // separator.
                String _s = HashUtils.md5Hex(deviceId + userId);

                // The token is signed together with the same timestamp that is later sent as time.
                String _uth = RequestSigner.signToken(context, token + "&" + time);


                //格式化加签参数
                String params = buildSortedQuery(nameValuePairs);
                //获取st的值
                int stValue = 3;
                // st tells whether body parameters were part of the signature: 4 when the sorted
                // query is non-empty, otherwise 3.
                if (!"".equals(params)) {
                    stValue = 4;
                }

                //拼接公共参数
                String clientTimeParam = "&platId=7&appId=%s&channelId=%s&appVersion=%s&srcChannelId=%s&time=%s&_s=%s&mode=%d&verCode=%d&oaid=%s&insTs=%s&udid=%s&sf=%d";

                //拼接公共参数2
                String c = "utId=%s&deviceId=%s&userId=%s&sex=%s&tmpToken=%s&st=%d&uth=%s";
                String clientFormat = sex;
                String tmp = sessionToken;
                // This second group never appears in clear in the returned URL. It is only part of
                // the signing input and of the _p blob.
                String clientFormatParams = Util.Strings.format(c, utId, deviceId, userId, clientFormat, tmp, stValue, _uth);

                String ud = CacheManager.instance.get(AppInfoConfig.class).getUdid();
                //url+公共参数
                String codeParams2 = url + Util.Strings.format(clientTimeParam, appPackage, channelId,
                        appVersion, srcChannelId, time, _s, starsVideoMode, appId, oaid, appTimestamp,ud, Util.Device.getSf());
                // The common group starts with "&", so a URL ending in "?" would contain
                // "?&platId". This replacement collapses it to "?platId".
                String codeParams = codeParams2.replace("?&", "?");
                url = codeParams;
                // The signature covers the URL with its common fields, then the second group, then
                // the sorted body parameters.
                String _p = codeParams + "&" + clientFormatParams;

                //加签
                String paramterSign = encodeSignedUrl(Util.getContext(), _p, params);
                // The second group, with the URL signature added as sign, is signed again and
                // URL-encoded to form the _p value.
                String signed = RequestSigner.signParams(Util.getContext(), clientFormatParams + "&sign=" + paramterSign);
                try {
                    signed = URLEncoder.encode(signed, "utf-8");
                } catch (UnsupportedEncodingException e) {
                }
                // Only the visible URL has its values encoded. _p is appended after that step,
                // since it is already encoded.
                String _us = encodeQueryValues(codeParams);
                return _us + "&_p=" + signed;

            } catch (Exception e) {
                return url;
            }
        } catch (Exception e) {
            return sourceUrl;
        }
    }


    public static String signUrl(Context context, String sourceUrl, Map<String, String> nameValuePairs) {
        return signPostUrl(sourceUrl, nameValuePairs);
    }

    public static String sign(Context context, String sourceUrl, Map<String, String> nameValuePairs) {
        return signPostUrl(sourceUrl, nameValuePairs);
    }

    public static String signUrl2(String sourceUrl) {
        return signGetUrl(sourceUrl);
    }

    public static String signPostUrl(String sourceUrl, Map<String, String> nameValuePairs) {
        String channelId = ChannelUtil.getChannelId();
        // Body parameters affect st and the signature only. They are not added to the returned
        // URL.
        return buildSignedUrl(sourceUrl, channelId,
                CacheManager.instance.get(AppInfoConfig.class).getSrcChannelId(),
                CacheManager.instance.get(UserInfo2.class).getUserId(),
                AppInfoConfig.resolveDeviceId(), "男",
                CacheManager.instance.get(UserInfo2.class).getToken(), LocalStorage.get("session_token"), "0", nameValuePairs, CacheManager.instance.get(UserSetting.class).getRunMode(),
                CacheManager.instance.get(AppInfoConfig.class).getOaid(), String.valueOf(AppInfoConfig.resolveAppInstallTime()));
    }

    private static String encodeQueryValues(String sourceUrl) {
        // This expects a "?". Without one, indexOf gives -1, so the whole string is treated as the
        // query and the prefix is empty.
        String queryParams = sourceUrl.substring(sourceUrl.indexOf("?") + 1);
        String pathAndSchema = sourceUrl.substring(0, sourceUrl.indexOf("?") + 1);
        String[] params = queryParams.split("&");
        StringBuilder encoded = new StringBuilder(pathAndSchema);
        for (String e : params) {
            // The limit of 2 splits only at the first "=". For example, "k=a=b" encodes "a=b" as a
            // single value.
            String[] kvParams = e.split("=", 2);
            // Pieces without any "=" keep only their key with an empty value. A value that itself
            // contains "=" is kept whole.
            if (kvParams.length != 2) {
                encoded.append("&");
                encoded.append(kvParams[0]).append("=");
                continue;
            }
            try {
                encoded.append("&");
                encoded.append(kvParams[0]).append("=");
                encoded.append(URLEncoder.encode(kvParams[1], "utf-8"));
            } catch (UnsupportedEncodingException throwables) {
                throwables.printStackTrace();
            }
        }
        // Every pair is written with a leading "&", so the first one follows "?" as "?&". This
        // replacement collapses that to "?".
        return encoded.toString().replace("?&", "?");
    }
}
