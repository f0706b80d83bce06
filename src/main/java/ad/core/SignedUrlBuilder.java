/*
 * Turns an ad API URL into a signed GET URL. buildRequestUrl collects channel, user, device and
 * session data from AdInitManager, CacheManager and LocalStorage and passes it to buildAdUrl.
 * buildAdUrl strips any existing platId tail and appends app and device parameters. It then signs
 * the path, query, identity parameters and sorted post parameters through ApiSigner, and attaches
 * the identity parameters plus that signature only as one ApiSigner.signPayload result named _p.
 * Query values are URL-encoded after signing, so the signature covers the unencoded values.
 */
package ad.core;

import android.content.Context;
import android.net.Uri;

import com.zenvorio.common.Util;
import com.evveza.adreader.util.ApiSigner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.common.util.AppInfo;
import app.common.util.HashUtils;
import app.data.AppInfoConfig;
import app.data.UserInfo2;
import app.data.UserSetting;
import app.main.common.storage.LocalStorage;
import app.lib.cache.CacheManager;

public class SignedUrlBuilder {

    private static String encodeForSign(Context context, String url, String queryStr) {
        // The signed text is the path followed directly by the encoded query, with no "?" between
        // them; non-empty post params follow after "&". Example: url "/a/b?x=1&y=2" with queryStr
        // "k=v" signs "/a/bx=1&y=2&k=v". If UTF-8 encoding of the signature fails, the raw
        // signature is returned.
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        String query = uri.getEncodedQuery();
        String query_sign = path + query;
        if (!"".equals(queryStr)) {
            query_sign = query_sign + "&" + queryStr;
        }
        String signature = ApiSigner.sign(context, query_sign);
        try {
            signature = URLEncoder.encode(signature, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return signature;
    }

    private static String currentTimestamp() {
        // Unix time in whole seconds, narrowed to int.
        long ms = System.currentTimeMillis();
        ms /= 1000;
        return String.valueOf((int) ms);
    }

    private static String buildQueryString(Map<String, String> postParams) {
        if (postParams == null || postParams.size() <= 0) {
            return "";
        }

        // Keys are sorted so the same map always yields the same string for signing. Entries with
        // null or empty values are skipped and the trailing "&" is cut. Example: {b=2, a=1, c=}
        // gives "a=1&b=2"; a map holding only empty values gives "".
        List<String> keys = new ArrayList<>(postParams.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = postParams.get(key);
            if (value == null || "".equals(value)) {
                continue;
            }
            sb.append(key).append("=").append(value).append("&");
        }

        if (sb.length() <= 0) {
            return "";
        }
        return sb.substring(0, sb.length() - 1);
    }

    private static String buildAdUrl(String url, String channelId, String srcChannelId, String userId, String deviceId,
                                     String sex, String token, String sessionToken, String utId, Map<String, String> postParams,
                                     int mode, String oaid, String installTime) {
        // A null url makes trim throw, and the method returns null.
        String key = url;
        try {
            key = url.trim();
        } catch (Exception e) {
            return key;
        }
        try {
            if (!key.contains("?")) {
                key = key + "?";
            }

            // An existing platId is removed together with everything after it and the one
            // character before it. Example: "h/p?a=1&platId=3&b=2" becomes "h/p?a=1", and
            // "h/p?platId=3" becomes "h/p", which gets its "?" back just below.
            int index = key.indexOf("platId=");
            if (index > 0) {
                key = key.substring(0, index - 1);
                if (!key.contains("?")) {
                    key = key + "?";
                }
            }
            int version = AppInfo.getVersionCode(Util.getContext());
            String versionName = AppInfo.getVersionName(Util.getContext());
            String newPlatId = Util.getContext().getPackageName();
            String timestamp = currentTimestamp();
            // _s is the MD5 of deviceId followed by userId, while the token signature ties the
            // user token to this call's timestamp.
            String sign = HashUtils.md5Hex(deviceId + userId);
            String secretToken = ApiSigner.signToken(Util.getContext(), token + "&" + timestamp);
            CacheManager cache = CacheManager.instance;
            String udid = cache.get(AppInfoConfig.class).getUdid();
            String queryStr = buildQueryString(postParams);
            // st records whether post parameters take part in the signature: 3 when there are
            // none, 4 otherwise.
            int st = "".equals(queryStr) ? 3 : 4;

            // platId is always 7 here, whatever value was stripped above. The leading "&" is
            // folded into a bare "?" by the replace that follows.
            String append = Util.Strings.format("&platId=7&appId=%s&channelId=%s&appVersion=%s&srcChannelId=%s&time=%s&_s=%s&mode=%d&verCode=%d&oaid=%s&insTs=%s&udid=%s&sf=%d",
                    newPlatId, channelId, versionName, srcChannelId, timestamp, sign, mode, version, oaid, installTime, udid,
                    Util.Env.getSf());
            key = key + append;
            key = key.replace("?&", "?");

            // These identity parameters never appear in the visible URL; they are signed together
            // with it and then travel only inside _p.
            String queryStr2 = Util.Strings.format("utId=%s&deviceId=%s&userId=%s&sex=%s&tmpToken=%s&st=%d&uth=%s",
                    utId, deviceId, userId, sex, sessionToken, st, secretToken);
            String sign2 = encodeForSign(Util.getContext(), key + "&" + queryStr2, queryStr);
            queryStr2 = queryStr2 + "&sign=" + sign2;
            // The signed identity string is URL-encoded to serve as the _p value; if encoding
            // fails, the raw string is used.
            String s = ApiSigner.signPayload(Util.getContext(), queryStr2);
            String p = null;
            try {
                p = URLEncoder.encode(s, "utf-8");
            } catch (UnsupportedEncodingException e) {
                p = s;
            }

            // _p is appended after re-encoding because it is already encoded and must not be
            // encoded twice.
            key = encodeQueryValues(key);
            key = key + "&_p=" + p;
        } catch (Exception e) {
            return key;
        }
        return key;
    }

    public static String buildRequestUrl(String url, Map<String, String> postParams) {
        // utId is always "0", and the session token is read from LocalStorage under
        // "session_token".
        AdInitManager manager = AdInitManager.getInstance();
        String channelId = manager.channelId;
        CacheManager cache = CacheManager.instance;
        AppInfoConfig appInfoConfig = cache.get(AppInfoConfig.class);
        String srcChannelId = appInfoConfig.getSrcChannelId();
        UserInfo2 userInfo = cache.get(UserInfo2.class);
        String userId = userInfo.getUserId();
        String deviceId = AppInfoConfig.resolveDeviceId();
        String sex = "男";
        String token = userInfo.getToken();
        String gen = (String) LocalStorage.get("session_token");
        String testUrl = buildAdUrl(url, channelId, srcChannelId, userId, deviceId, sex, token, gen, "0", postParams,
                cache.get(UserSetting.class).getRunMode(), cache.get(AppInfoConfig.class).getOaid(),
                String.valueOf(AppInfoConfig.resolveAppInstallTime()));
        return testUrl;

    }

    /**
     * Re-encodes each query value. A pair without any "=" keeps only its key with an empty value;
     * a value that itself contains "=" is kept whole. A pair whose encoding fails is dropped.
     */
    private static String encodeQueryValues(String url) {
        String newQueryPart;
        // The URL is split at the first "?", and the part up to and including it is kept verbatim.
        // Each rebuilt pair starts with "&", and the final replace drops the one right after "?".
        // Example: "h?x=a b&y" becomes "h?x=a+b&y=".
        String param = url.substring(url.indexOf("?") + 1);
        url = url.substring(0, url.indexOf("?") + 1);
        String[] paramPairs = param.split("&");
        StringBuilder sb = new StringBuilder(url);
        for (String pair : paramPairs) {
            String[] kvPairs = pair.split("=", 2);
            if (kvPairs.length != 2) {
                sb.append("&").append(kvPairs[0]).append("=");
                continue;
            }
            try {
                newQueryPart = URLEncoder.encode(kvPairs[1], "utf-8");
                sb.append("&").append(kvPairs[0]).append("=").append(newQueryPart);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sb.toString().replace("?&", "?");
    }
}
