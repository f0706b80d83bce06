/*
 * Holds device, install and user-agent values as a config class whose annotated getters and
 * setters map each field to a key in the app_info_conf table. The static resolve methods read a
 * value from the instance returned by CacheManager.INSTANCE.get(AppInfoConfig.class). When that
 * value is empty or zero, they derive it and write it back through the matching setter.
 * resolveDeviceId chains through the stored oaid, resolveAndroidId and a random uuid.
 * resolveAndroidId is gated on the UserSetting privacy flag and resolveUserAgent on its run mode,
 * so either can return an empty value without storing anything.
 */
package app.data;

import android.text.TextUtils;
import android.webkit.WebSettings;

import com.zenvorio.common.Util;

import java.util.UUID;

import app.common.util.AppInfo;
import app.base.common.crypto.HashUtil;
import com.google.gson.annotations.SerializedName;
import app.lib.cache.CacheManager;
import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(name = "app_info_conf")
public class AppInfoConfig {

    @SerializedName(value = "isFirstStart")
    public boolean isFirstStart;

    @SerializedName(value = "android_id")
    public String androidId;

    @SerializedName(value = "dpChan")
    public String dpChan;

    @SerializedName(value = "srcChannelId")
    public String srcChannelId;

    @SerializedName(value = "channel_id")
    public String channelId;

    @SerializedName(value = "device_id")
    public String deviceId;

    @SerializedName(value = "uuid")
    public String uuid;

    @SerializedName(value = "oaid")
    public String oaid;

    @SerializedName(value = "udid")
    public String udid;

    @SerializedName(value = "ip")
    public String ip;

    @SerializedName(value = "userAgent")
    public String userAgent;

    /**
     * Zero marks the value as unset; resolveAppInstallTime treats it that way.
     */
    @SerializedName(value = "appInstallTime")
    public long appInstallTime;

    @SerializedName("insId")
    public String insId;

    @SerializedName(value = "activeTags")
    public String activeTags;

    @ConfigSetter(name = "activeTags")
    public void setActiveTags(String activeTags) {
        this.activeTags = activeTags;
    }

    @ConfigGetter(name = "activeTags")
    public String getActiveTags() {
        return this.activeTags;
    }

    @ConfigGetter(name = "android_id")
    public String getAndroidId() {
        return this.androidId;
    }

    @ConfigSetter(name = "android_id")
    public void setAndroidId(String android_id) {
        this.androidId = android_id;
    }

    @ConfigGetter(name = "appInstallTime")
    public long getAppInstallTime() {
        return this.appInstallTime;
    }

    @ConfigSetter(name = "appInstallTime")
    public void setAppInstallTime(long appInstallTime) {
        this.appInstallTime = appInstallTime;
    }

    @ConfigGetter(name = "channel_id")
    public String getChannelId() {
        return this.channelId;
    }

    @ConfigSetter(name = "channel_id")
    public void setChannelId(String channel_id) {
        this.channelId = channel_id;
    }

    @ConfigGetter(name = "device_id")
    public String getDeviceId() {
        return this.deviceId;
    }

    @ConfigSetter(name = "device_id")
    public void setDeviceId(String device_id) {
        this.deviceId = device_id;
    }

    @ConfigGetter(name = "dpChan")
    public String getDpChan() {
        return this.dpChan;
    }

    @ConfigSetter(name = "dpChan")
    public void setDpChan(String dpChan) {
        this.dpChan = dpChan;
    }

    @ConfigGetter(name = "insId")
    public String getInsId() {
        return this.insId;
    }

    @ConfigSetter(name = "insId")
    public void setInsId(String insId) {
        this.insId = insId;
    }

    @ConfigGetter(name = "ip")
    public String getIp() {
        return this.ip;
    }

    @ConfigSetter(name = "ip")
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * The annotation gives true as the default for an unset key, while the Java field itself
     * starts as false.
     */
    @ConfigGetter(name = "isFirstStart", defaultBoolean = true)
    public boolean isFirstStart() {
        return this.isFirstStart;
    }

    @ConfigSetter(name = "isFirstStart")
    public void setFirstStart(boolean isFirstStart) {
        this.isFirstStart = isFirstStart;
    }

    @ConfigGetter(name = "oaid")
    public String getOaid() {
        return this.oaid;
    }

    @ConfigSetter(name = "oaid")
    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    @ConfigGetter(name = "srcChannelId")
    public String getSrcChannelId() {
        return this.srcChannelId;
    }

    @ConfigSetter(name = "srcChannelId")
    public void setSrcChannelId(String srcChannelId) {
        this.srcChannelId = srcChannelId;
    }

    @ConfigGetter(name = "userAgent")
    public String getUserAgent() {
        return this.userAgent;
    }

    @ConfigSetter(name = "userAgent")
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @ConfigGetter(name = "udid")
    public String getUdid() {
        return this.udid;
    }

    @ConfigSetter(name = "udid")
    public void setUdid(String udid) {
        this.udid = udid;
    }

    @ConfigGetter(name = "uuid")
    public String getUuid() {
        return this.uuid;
    }

    @ConfigSetter(name = "uuid")
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


    /**
     * Returns the stored Android ID, or reads it from the device only after the privacy agreement
     * is accepted. Without agreement nothing is stored, so a later call made after agreement tries
     * again.
     */
    public static String resolveAndroidId() {
        String androidId = CacheManager.INSTANCE.get(AppInfoConfig.class).getAndroidId();
        if (TextUtils.isEmpty(androidId)) {
            boolean privacyAgreement = CacheManager.INSTANCE.get(UserSetting.class).isPrivacyAgreement();
            if (privacyAgreement) {
                androidId = Util.DeviceUtil.getAndroidId();
                // An empty device result is not stored, so the next call repeats the lookup.
                if (!TextUtils.isEmpty(androidId)) {
                    CacheManager.INSTANCE.get(AppInfoConfig.class).setAndroidId(androidId);
                }
            }
        }
        return androidId;
    }

    /**
     * Generates the id once and stores it. For example, prefix 123456789, a 32-character dash-free
     * lowercase UUID and suffix 987654321 form a 50-character string, which is then hashed.
     */
    public static String resolveInsId() {
        String insId = CacheManager.INSTANCE.get(AppInfoConfig.class).getInsId();
        if (TextUtils.isEmpty(insId)) {
            int randomPrefix = Util.randomInt(100000000, 999999999);
            int randomSuffix = Util.randomInt(100000000, 999999999);
            String mixed = randomPrefix + UUID.randomUUID().toString().replace("-", "").toLowerCase() + randomSuffix;
            insId = HashUtil.hash(mixed);
            // If the hash comes back empty nothing is stored, so the next call generates a new id.
            if (!TextUtils.isEmpty(insId)) {
                CacheManager.INSTANCE.get(AppInfoConfig.class).setInsId(insId);
            }
        }
        return insId;
    }

    // falls back from oaid to android id to a generated uuid
    public static String resolveDeviceId() {
        // Each fallback writes its result to device_id. Once any source succeeds, later calls
        // return that stored value and skip oaid and the Android ID.
        String deviceId = CacheManager.INSTANCE.get(AppInfoConfig.class).getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = CacheManager.INSTANCE.get(AppInfoConfig.class).getOaid();
            if (!TextUtils.isEmpty(deviceId)) {
                CacheManager.INSTANCE.get(AppInfoConfig.class).setDeviceId(deviceId);
            }
        }

        if (TextUtils.isEmpty(deviceId)) {
            // resolveAndroidId can itself store android_id, and it returns empty until the privacy
            // agreement is accepted.
            deviceId = AppInfoConfig.resolveAndroidId();
            if (!TextUtils.isEmpty(deviceId)) {
                CacheManager.INSTANCE.get(AppInfoConfig.class).setDeviceId(deviceId);
            }
        }

        if (TextUtils.isEmpty(deviceId)) {
            // This reuses the same uuid key as resolveUuid, so in this branch the device id equals
            // the stored uuid.
            String uuid = CacheManager.INSTANCE.get(AppInfoConfig.class).getUuid();
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString().replace("-", "").toLowerCase();
                CacheManager.INSTANCE.get(AppInfoConfig.class).setUuid(uuid);
            }
            deviceId = CacheManager.INSTANCE.get(AppInfoConfig.class).getUuid();
            if (!TextUtils.isEmpty(deviceId)) {
                CacheManager.INSTANCE.get(AppInfoConfig.class).setDeviceId(deviceId);
            }
        }
        return deviceId;
    }

    /**
     * The looked-up time is stored even when it is zero, so a zero result makes the next call look
     * it up again.
     */
    public static long resolveAppInstallTime() {
        long firstInstallTime = CacheManager.INSTANCE.get(AppInfoConfig.class).getAppInstallTime();
        if (firstInstallTime == 0L) {
            firstInstallTime = AppInfo.getFirstInstallTime(Util.getContext());
            CacheManager.INSTANCE.get(AppInfoConfig.class).setAppInstallTime(firstInstallTime);
        }
        return firstInstallTime;
    }

    public static String resolveUuid() {
        String uuid = CacheManager.INSTANCE.get(AppInfoConfig.class).getUuid();
        if (TextUtils.isEmpty(uuid)) {
            // Produces 32 lowercase hex characters; the uuid key is shared with the last fallback
            // of resolveDeviceId.
            uuid = UUID.randomUUID().toString().replace("-", "").toLowerCase();
            if (!TextUtils.isEmpty(uuid)) {
                CacheManager.INSTANCE.get(AppInfoConfig.class).setUuid(uuid);
            }
        }
        return uuid;
    }

    public static String resolveUserAgent() {
        String userAgent = CacheManager.INSTANCE.get(AppInfoConfig.class).getUserAgent();
        if (TextUtils.isEmpty(userAgent)) {
            // Only run mode 1 computes a user agent. Any other mode returns an empty string
            // without storing it, so a later call in mode 1 still computes one.
            int runMode = CacheManager.INSTANCE.get(UserSetting.class).getRunMode();
            if (runMode != 1) {
                return "";
            }
            String userAgentString;
            try {
                userAgentString = WebSettings.getDefaultUserAgent(Util.getContext());
            } catch (Exception e) {
                // When the WebView lookup throws, the http.agent system property is used instead;
                // it may be null, which the next check turns into an empty string.
                userAgentString = System.getProperty("http.agent");
            }
            if (userAgentString == null) {
                return "";
            }
            // escape characters outside printable ASCII as \\uXXXX
            StringBuilder buffer = new StringBuilder();
            int length = userAgentString.length();
            for (int i = 0; i < length; i++) {
                char c = userAgentString.charAt(i);
                // Keeps code points 32 to 126 unchanged.
                if (c > 31 && c < 127) {
                    buffer.append(c);
                } else {
                    buffer.append(String.format("\\u%04x", (int) c));
                }
            }
            userAgent = buffer.toString();
            CacheManager.INSTANCE.get(AppInfoConfig.class).setUserAgent(userAgent);
        }
        return userAgent;
    }

}
