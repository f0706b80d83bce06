/*
 * Holds the SDK's server endpoint URLs and builds the JSON request bodies sent to them. The shared
 * instance keeps the per-request endpoints, while several other URLs are static fields shared by
 * every caller. switchEnv rewrites both sets in place between the production and sandbox hosts.
 * The static build* helpers each fill one section (media, device, network, position, identifiers),
 * and the instance build*Request methods nest those sections under fixed keys and return the JSON
 * text. Identifier bundles are encrypted with CryptoUtils before they go into a request, and the
 * boot and update marks are read from the system once, then cached in static fields.
 */
package com.galtedor.adsdk.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.comm.ActivityResolver;
import com.galtedor.adsdk.comm.ConfigManager;
import com.galtedor.adsdk.comm.CryptoUtils;
import com.galtedor.adsdk.comm.DebugLogger;
import com.galtedor.adsdk.comm.DeviceIds;
import com.galtedor.adsdk.comm.DeviceType;
import com.galtedor.adsdk.comm.SdkInfo;
import com.galtedor.adsdk.ext.collect.AdLogParams;
import com.galtedor.adsdk.oaid.OaidHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Callers normally go through getInstance(). A new object made with the public constructor starts
 * on the production host whatever switchEnv did earlier, while the static URLs it shares keep the
 * host that was last set.
 */
public class AdApi2 {
    public static final String TAG = GaltedorSDK.TAG + "AdApi";
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static AdApi2 instance = new AdApi2();
    private String baseUrl;
    private String apiUrl;
    private String getApiV33Url;
    private String reportUrl;
    /**
     * Static and mutable: switchEnv rewrites this and the other switchable static URLs, so the
     * change is seen by every caller in the process, not just by one instance.
     */
    private static String appInfoUrl = "https://ssp.adserver.example/sdk/appinfo";
    public static String sensorBatteryUrl = "https://ssp.adserver.example/deal/sensorbattery";
    /**
     * This URL uses a different host from the others, so neither replace in switchEnv ever matches
     * it and it stays the same in both environments.
     */
    public static String crashUrl = "https://crash.adserver.example/upload/crash";
    public static String debugUrl = "https://ssp.adserver.example/sdk/debug";
    public static String antiCheatUrl = "https://ssp.adserver.example/sdk/anticheatv4";
    private String internalReportUrl;
    private String debugExpUrl;
    /**
     * Every switchable URL begins with one of these two prefixes, which is what lets a plain
     * string replace move it between environments.
     */
    private final String sandboxBaseUrl = "https://sandbox.adserver.example";
    private final String sspBaseUrl = "https://ssp.adserver.example";

    /**
     * Each endpoint is the base plus a fixed path, e.g. apiUrl becomes sspBaseUrl + "/sdk/v3.4";
     * the object always starts on the production host.
     */
    public AdApi2() {
        baseUrl = sspBaseUrl;
        apiUrl = baseUrl + "/sdk/v3.4";
        getApiV33Url = baseUrl + "/sdk/getapiv3.3";
        internalReportUrl = baseUrl + "/sdk/internalsdkreport";
        debugExpUrl = baseUrl + "/sdk/debugexp";
        reportUrl = baseUrl + "/report/reqv3.3";
    }

    public static AdApi2 getInstance() {
        return instance;
    }

    /**
     * The context is not used; the current base, production or sandbox, is returned as stored.
     */
    public String getBaseUrl(Context context) {
        return baseUrl;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getGetApiUrl() {
        return getApiV33Url;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    // type 为 1 时切换到沙箱环境，否则切回正式环境
    public void switchEnv(int type) {
        try {
            // Each replace only changes a URL that still holds the other host, so calling this
            // twice with the same type changes nothing the second time. Any value other than 1
            // means production.
            if (type == 1) {
                DebugLogger.log(TAG, "replace url open");
                baseUrl = baseUrl.replace(sspBaseUrl, sandboxBaseUrl);
                apiUrl = apiUrl.replace(sspBaseUrl, sandboxBaseUrl);
                getApiV33Url = getApiV33Url.replace(sspBaseUrl, sandboxBaseUrl);
                reportUrl = reportUrl.replace(sspBaseUrl, sandboxBaseUrl);
                // The static URLs are rewritten here too, which makes the switch process-wide
                // rather than limited to this instance.
                appInfoUrl = appInfoUrl.replace(sspBaseUrl, sandboxBaseUrl);
                sensorBatteryUrl = sensorBatteryUrl.replace(sspBaseUrl, sandboxBaseUrl);
                debugUrl = debugUrl.replace(sspBaseUrl, sandboxBaseUrl);
                antiCheatUrl = antiCheatUrl.replace(sspBaseUrl, sandboxBaseUrl);
                internalReportUrl = internalReportUrl.replace(sspBaseUrl, sandboxBaseUrl);
                debugExpUrl = debugExpUrl.replace(sspBaseUrl, sandboxBaseUrl);
            } else {
                DebugLogger.log(TAG, "replace url close");
                // Reverse swap; URLs already on the production host come through unchanged.
                baseUrl = baseUrl.replace(sandboxBaseUrl, sspBaseUrl);
                apiUrl = apiUrl.replace(sandboxBaseUrl, sspBaseUrl);
                getApiV33Url = getApiV33Url.replace(sandboxBaseUrl, sspBaseUrl);
                reportUrl = reportUrl.replace(sandboxBaseUrl, sspBaseUrl);
                appInfoUrl = appInfoUrl.replace(sandboxBaseUrl, sspBaseUrl);
                sensorBatteryUrl = sensorBatteryUrl.replace(sandboxBaseUrl, sspBaseUrl);
                debugUrl = debugUrl.replace(sandboxBaseUrl, sspBaseUrl);
                antiCheatUrl = antiCheatUrl.replace(sandboxBaseUrl, sspBaseUrl);
                internalReportUrl = internalReportUrl.replace(sandboxBaseUrl, sspBaseUrl);
                debugExpUrl = debugExpUrl.replace(sandboxBaseUrl, sspBaseUrl);
            }
        } catch (Exception e) {
        }
    }

    public String getAntiCheatUrl() {
        return antiCheatUrl;
    }

    public String getDebugExpUrl() {
        return debugExpUrl;
    }

    public String getInternalReportUrl() {
        return internalReportUrl;
    }

    public String getDebugUrl() {
        return debugUrl;
    }

    public boolean isSspEnv() {
        try {
            // True only while the base is exactly the production host; after switchEnv(1) the base
            // is the sandbox host and this returns false.
            if (baseUrl.equals(sspBaseUrl)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Fixed value sent as api_version by buildExtRequest and buildFullRequest; buildRequestV1 and
     * buildSimpleRequest do not send it.
     */
    private String getApiVersion() {
        return "1.0";
    }

    public static String getAppInfoUrl() {
        return appInfoUrl;
    }

    /**
     * If a lookup throws, the keys already set are kept and later ones are skipped, so a partial
     * object comes back rather than null.
     */
    public static JSONObject buildMediaInfo(Context context, String appId) {
        JSONObject json = new JSONObject();
        try {
            // media info
            json.put("app_id", appId);
            json.put("app_bundle_name", ActivityResolver.getAppName(context));
            json.put("app_bundle_id", ActivityResolver.getPackageName(context));
            json.put("app_version", ActivityResolver.getAppVersionName(context));
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Unlike buildEncryptedIds and buildDeviceIdsWithImei, this result is also URL-encoded after
     * encryption, and it falls back to an empty string rather than null when encryption or
     * encoding fails. A failure while filling keys still lets the partial object be encrypted.
     */
    public static String buildEncodedIds( Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("imei", DeviceIds.getInstance( context).getImei());
            json.put("android_id", DeviceIds.getInstance( context).getAndroidId());
            json.put("oaid", DeviceIds.getInstance( context).getOaid());
            json.put("ali_aaid", DeviceIds.getInstance( context).getAliAaid());
            json.put("harmony_os", ActivityResolver.getHarmonyOs());
            json.put("harmony_os_version", ActivityResolver.getHarmonyOsVersion());

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return URLEncoder.encode(CryptoUtils.encrypt(json.toString(), "AES_KEY_16_CHARS"), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Leaves out imei and android_id but adds device_start_sec, and returns the raw encrypted
     * text, or null if encryption fails. buildSimpleRequest puts this under did, and a null there
     * drops the key, since JSONObject.put with a null value removes the mapping.
     */
    public static String buildEncryptedIds( Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("oaid", DeviceIds.getInstance( context).getOaid());
            json.put("ali_aaid", DeviceIds.getInstance( context).getAliAaid());
            json.put("device_start_sec", ActivityResolver.getDeviceStartSec());
            json.put("harmony_os", ActivityResolver.getHarmonyOs());
            json.put("harmony_os_version", ActivityResolver.getHarmonyOsVersion());

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return CryptoUtils.encrypt(json.toString(), "AES_KEY_16_CHARS");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject buildNetworkInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            // network info
            json.put("connect_type", ActivityResolver.getConnectType( context));
            json.put("carrier", ActivityResolver.getCarrier( context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Integer.valueOf throws for a null or non-numeric posId before anything is set, so the catch
     * then returns an empty object with no size or count. Width and height come from the type
     * tables, e.g. type 2 gives 600 by 500, and query is added only when it is non-empty.
     */
    public static JSONObject buildPosInfo(String posId, int type, int adCount, String query) {
        JSONObject json = new JSONObject();
        try {
            // pos info
            json.put("id", Integer.valueOf(posId));
            json.put("width", widthForType(type));
            json.put("height", heightForType(type));
            json.put("ad_count", adCount);
            if (!TextUtils.isEmpty(query)) {
                json.put("query", query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The fullest identifier set: every key of buildEncodedIds plus device_start_sec, encrypted
     * but not URL-encoded, or null if encryption fails. buildExtRequest, buildRequestV1 and
     * buildFullRequest send it as did.
     */
    public static String buildDeviceIdsWithImei(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("imei", DeviceIds.getInstance( context).getImei());
            json.put("android_id", DeviceIds.getInstance( context).getAndroidId());
            json.put("oaid", DeviceIds.getInstance( context).getOaid());
            json.put("ali_aaid", DeviceIds.getInstance( context).getAliAaid());
            json.put("device_start_sec", ActivityResolver.getDeviceStartSec());
            json.put("harmony_os", ActivityResolver.getHarmonyOs());
            json.put("harmony_os_version", ActivityResolver.getHarmonyOsVersion());

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return CryptoUtils.encrypt( json.toString(), "AES_KEY_16_CHARS");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Device section without boot marks, used in this class only by buildSimpleRequest;
     * sd_free_space is sent as a string. A lookup that throws ends the filling, so later keys such
     * as the SDK version fields are missing from the result.
     */
    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("os", "android");
            json.put("os_version", ActivityResolver.getOsVersion());
            json.put("model", ActivityResolver.getModel());
            json.put("manufacturer", ActivityResolver.getManufacturer());
            json.put("device_type", DeviceType.getType(context));
            // screen info
            json.put("screen_width", ActivityResolver.getScreenWidth( context));
            json.put("screen_height", ActivityResolver.getScreenHeight( context));
            json.put("dpi", ActivityResolver.getDpi(context));
            // market version
            json.put("appstore_version", ActivityResolver.getAppStoreVersion( context));
            json.put("hms_version", ActivityResolver.getPackageVersion( context, "com.huawei.hwid"));
            // oaid 来源
            json.put("oaid_source", OaidHelper.getInstance().getOaidSource());
            json.put("sd_free_space", String.valueOf(ActivityResolver.getSdFreeSpace()));
            json.put("miui_version", ActivityResolver.getMiuiVersion());
            // wx version
            json.put("opensdk_ver", SdkInfo.getOpenSdkVersion());
            json.put("wx_api_ver", SdkInfo.getWxApiVersion(context));
 

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Same keys as buildDeviceInfo, plus boot_mark and update_mark when DeviceIds allows them.
     * buildExtRequest, buildRequestV1 and buildFullRequest use this one.
     */
    public static JSONObject buildDeviceInfoWithBoot( Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("os", "android");
            json.put("os_version", ActivityResolver.getOsVersion());
            json.put("model", ActivityResolver.getModel());
            json.put("manufacturer", ActivityResolver.getManufacturer());
            json.put("device_type", DeviceType.getType(context));
            // screen info
            json.put("screen_width", ActivityResolver.getScreenWidth( context));
            json.put("screen_height", ActivityResolver.getScreenHeight( context));
            json.put("dpi", ActivityResolver.getDpi(context));
            // market version
            json.put("appstore_version", ActivityResolver.getAppStoreVersion( context));
            json.put("hms_version", ActivityResolver.getPackageVersion( context, "com.huawei.hwid"));

            // When this is false neither mark is read, so the file read in getBootId and the stat
            // command in getUpdateMark never run for this request.
            if (DeviceIds.getInstance( context).canCollectBootMark()) {
                json.put("boot_mark", getBootId());
                json.put("update_mark", getUpdateMark());
            }

            // oaid 来源
            json.put("oaid_source", OaidHelper.getInstance().getOaidSource());
            json.put("sd_free_space", String.valueOf(ActivityResolver.getSdFreeSpace()));
            json.put("miui_version", ActivityResolver.getMiuiVersion());
            // wx version
            json.put("opensdk_ver", SdkInfo.getOpenSdkVersion());
            json.put("wx_api_ver", SdkInfo.getWxApiVersion(context));
 
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String getBootId() {
        // Reads the first line of the kernel's boot id file once and reuses it. A failed read
        // leaves the cache null, so the method returns null and tries again on the next call.
        if (!TextUtils.isEmpty(bootIdCache)) {
            return bootIdCache;
        }
        try {
            RandomAccessFile raf = new RandomAccessFile("/proc/sys/kernel/random/boot_id", "r");
            bootIdCache = raf.readLine();
            raf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bootIdCache;
    }

    /**
     * Filled by getBootId and null until a read succeeds.
     */
    private static String bootIdCache;

    /**
     * Returns whatever DeviceIds holds; all four full request builders put it under lbs.
     */
    public static String getLbsInfo(Context context) {
        return DeviceIds.getInstance(context).getLbs();
    }

    // 从 "stat /data/data" 的 Change 时间生成 "秒.小数" 形式的标记
    public static String getUpdateMark() {
        // Only a non-empty cached mark is reused; a run that found nothing returns the empty
        // default, and the command runs again on the next call.
        if (!TextUtils.isEmpty(updateMarkCache)) {
            return updateMarkCache;
        }
        Process p;
        try {
            // Runs stat as a separate process and scans its output. Every line containing Change:
            // is parsed, so when several match, the last one parsed sets the cache.
            p = Runtime.getRuntime().exec("stat /data/data");
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String lineStr = "";
            while ((lineStr = br.readLine()) != null) {
                if (lineStr.contains("Change:")) {
                    try {
                        lineStr = lineStr.replace("Change:", "");
                        if (lineStr.length() == 0) {
                            continue;
                        }
                        // The plus sign and everything after it, the time zone offset, are
                        // dropped, so the parse below uses the device's default time zone.
                        String[] timeArray = lineStr.split("\\+");
                        if (timeArray.length == 0) {
                            continue;
                        }
                        lineStr = timeArray[0];
                        // Splitting on the dot separates whole seconds from the fraction. A time
                        // with no dot leaves no timeSplit[1]; the exception that follows is not a
                        // ParseException, so the outer catch ends the whole scan.
                        String[] timeSplit = lineStr.split("\\.");
                        if (timeSplit.length == 0) {
                            continue;
                        }
                        // Only the part before the fraction is parsed. Only the whole seconds from
                        // getTimeInMillis are used, and the original digit text supplies the fraction.
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Calendar cal = Calendar.getInstance();
                        Date date = simpleDateFormat.parse(timeSplit[0]);
                        cal.setTime(date);
                        // 时间戳
                        String timeStamp = String.valueOf((cal.getTimeInMillis() / 1000) + "." + timeSplit[1].replace(" ", ""));
                        updateMarkCache = timeStamp;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateMarkCache;
    }

    /**
     * Stays empty until a Change: line is parsed, and this empty value is what getUpdateMark
     * returns when nothing was found.
     */
    private static String updateMarkCache = "";

    /**
     * Width sent in pos for each ad type: types 1, 3 and 4 share 640, type 5 gives 1280, and 0 or
     * any unknown type gives 0.
     */
    private static int widthForType(int type) {
        if (type == 0) return 0;
        if (type == 1) return 640;
        if (type == 2) return 600;
        if (type == 3) return 640;
        if (type == 4) return 640;
        if (type == 5) return 1280;
        return 0;
    }

    /**
     * Height partner of widthForType, giving 640 by 100 for type 1, 640 by 960 for 3, 640 by 360
     * for 4 and 1280 by 720 for 5; unknown types give 0.
     */
    private static int heightForType(int type) {
        if (type == 0) return 0;
        if (type == 1) return 100;
        if (type == 2) return 500;
        if (type == 3) return 960;
        if (type == 4) return 360;
        if (type == 5) return 720;
        return 0;
    }

    /**
     * Smallest request body: no position, api_version or lbs, the device section without boot
     * marks, and identifiers from buildEncryptedIds.
     */
    public String buildSimpleRequest( Context context, String appId) {
        JSONObject json = new JSONObject();
        try {
            json.put("sdk_version", GaltedorSDK.getVersion());
            json.put("media", buildMediaInfo( context, appId));
            json.put("device", buildDeviceInfo( context));
            json.put("did", buildEncryptedIds( context));
            json.put("network", buildNetworkInfo(context));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    /**
     * Like buildRequestV1, but it adds api_version and an extsdk object and has no ext_versions.
     * Any exception is swallowed without logging, so keys after the failing step are missing from
     * the returned text.
     */
    public String buildExtRequest( Context context, String reqId, String appId, String posId, int type, int adCount, String platformAppId, String platformPosId, int respNum, int code) {
        JSONObject json = new JSONObject();
        try {
            // sdk params
            json.put("api_version", getApiVersion()); //string
            json.put("sdk_version", GaltedorSDK.getVersion()); // string
            // pos info
            json.put("pos", buildPosInfo(posId, type, adCount, ""));
            // media info
            json.put("media", buildMediaInfo(context, appId));

            // device info
            json.put("device", buildDeviceInfoWithBoot(context));
            json.put("did", buildDeviceIdsWithImei(context));
            json.put("network", buildNetworkInfo(context));

            // lbs
            json.put("lbs", getLbsInfo(context));

            // Nested under extsdk: the request id, the other platform's app and position ids, a
            // result code and a response count.
            JSONObject extSdk = new JSONObject();
            extSdk.put("reqid", reqId); // string
            extSdk.put("p_app_id", platformAppId); // string
            extSdk.put("p_pos_id", platformPosId); //string
            extSdk.put("code", code); // integer
            extSdk.put("resp_num", respNum); // integer
            json.put("extsdk", extSdk);

        } catch (Exception e) {
        }
        return json.toString();
    }

    /**
     * The position query is always empty here, so pos never has a query key. ext_versions carries
     * the encrypted text from getExtVersions, and api_version is not sent.
     */
    public String buildRequestV1( Context context, String appId, String posId, int type, int adCount) {
        JSONObject json = new JSONObject();
        try {
            // sdk params
            json.put("sdk_version", GaltedorSDK.getVersion()); // string
            // pos info
            json.put("pos", buildPosInfo(posId, type, adCount, ""));
            // media info
            json.put("media", buildMediaInfo(context, appId));

            // device info
            json.put("device", buildDeviceInfoWithBoot(context));
            json.put("did", buildDeviceIdsWithImei(context));
            json.put("network", buildNetworkInfo(context));

            // lbs
            json.put("lbs", getLbsInfo(context));

            json.put("ext_versions", getExtVersions());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Collects AdLogParams entries only when ActivityResolver allows it. Any Throwable while
     * collecting is ignored, so whatever was gathered, possibly nothing, is still encrypted. The
     * encrypted text is URL-encoded, and an empty string comes back if encryption or encoding
     * fails.
     */
    private String getExtVersions() {
        try {
            JSONObject json = new JSONObject();
            try {
                if (ActivityResolver.shouldCollectExtVersions()) {
                    HashMap<String, String> params = AdLogParams.getParams();
                    if (null != params && params.size() > 0) {
                        for (Map.Entry<String, String> me : params.entrySet()) {
                            json.put(me.getKey(), me.getValue());
                        }
                    }
                }
            } catch (Throwable t) {
            }
            String adExtVersions = URLEncoder.encode(CryptoUtils.encrypt(json.toString(), "AES_KEY_16_CHARS"), "utf-8");
            if (!TextUtils.isEmpty(adExtVersions)) {
                return adExtVersions;
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Same as buildFullRequest with an empty query, so the pos section has no query key.
     */
    public String buildRequest( Context context, String appId, String posId, String platformAppId, String platformPosId, int type, int adCount) {
        return buildFullRequest( context, appId, posId, platformAppId, platformPosId, type, adCount, "");
    }

    /**
     * Main request body: puts the other platform's app and position ids at the top level, next to
     * the usual sections. Exceptions are swallowed, so a failing step leaves the later keys out.
     */
    public String buildFullRequest( Context context, String appId, String posId, String platformAppId, String platformPosId, int type, int adCount, String query) {
        JSONObject json = new JSONObject();
        try {
            // sdk params
            json.put("api_version", getApiVersion()); //string
            json.put("sdk_version", GaltedorSDK.getVersion()); // string
            // pos info
            json.put("pos", buildPosInfo(posId, type, adCount, query));
            json.put("media", buildMediaInfo(context, appId));
            // device info
            json.put("device", buildDeviceInfoWithBoot(context));
            json.put("did", buildDeviceIdsWithImei(context));
            json.put("network", buildNetworkInfo(context));

            // platform info
            json.put("platform_app_id", platformAppId);
            json.put("platform_pos_id", platformPosId);

            // lbs
            json.put("lbs", getLbsInfo(context));

            // sdkalp is sent only when ConfigManager holds a non-empty value, and it is encrypted
            // but not URL-encoded, unlike ext_versions.
            String sdkAlp = ConfigManager.getInstance().getSdkAlp();
            if (!TextUtils.isEmpty(sdkAlp)) {
                json.put("sdkalp", CryptoUtils.encrypt(sdkAlp, "AES_KEY_16_CHARS"));
            }

        } catch (Exception e) {
        }
        return json.toString();
    }

}
