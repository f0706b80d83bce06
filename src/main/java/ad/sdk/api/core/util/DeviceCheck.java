package ad.sdk.api.core.util;

import android.content.res.Resources;
import android.text.TextUtils;

import com.evveza.common.YYUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.ad.sdk.core.util.ContextUtil;

/**
 * Checks and small encodings the HTTP ad requests share.
 */
public class DeviceCheck {

    /** No device identifier to send: neither OAID nor IMEI nor Android id. */
    public static boolean lacksDeviceId() {
        // True only when all three are null or empty.
        return TextUtils.isEmpty(ContextUtil.getOaid()) && TextUtils.isEmpty(ContextUtil.getImei())
                && TextUtils.isEmpty(ContextUtil.getAndroidId());
    }

    /** Lower-case hex MD5; "" for an empty value, so an absent id stays absent. */
    public static String md5(String value) {
        // TextUtils.isEmpty also treats null as empty, so null gives "".
        return TextUtils.isEmpty(value) ? "" : YYUtils.md5(value);
    }

    public static int dpToPx(float dp) {
        return YYUtils.dp2px(dp);
    }

    /** The value left-padded with pad to at least length characters. */
    public static String padLeft(String value, int length, char pad) {
        // Null counts as "", and a longer value comes back uncut. For example, padLeft("7", 3,
        // '0') gives "007".
        StringBuilder sb = new StringBuilder(value == null ? "" : value);
        while (sb.length() < length) {
            sb.insert(0, pad);
        }
        return sb.toString();
    }

    /** A readable description for an Android permission name (its last segment), or the name itself. */
    public static String getPermissionDesc(String permission) {
        if (TextUtils.isEmpty(permission)) {
            return "";
        }
        int dot = permission.lastIndexOf('.');
        // For example, "android.permission.CAMERA" gives "CAMERA".
        return dot >= 0 ? permission.substring(dot + 1) : permission;
    }

    /** Hex HMAC of data under key with the given algorithm (e.g. HmacSHA256); "" when it cannot be made. */
    public static String hmacSign(String data, String key, String algorithm) {
        try {
            // A null key or data, or an unknown algorithm, is caught and gives "".
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm));
            byte[] out = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : out) {
                // Masking and %02x give two digits per byte, so 0x0f becomes "0f"; a 32-byte
                // HmacSHA256 result becomes 64 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
