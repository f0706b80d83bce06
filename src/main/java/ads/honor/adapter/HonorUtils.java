/*
 * Static helpers for the Honor adapter. One maps an ad's promotion purpose to the framework's
 * behavior code. The rest decide whether the device can run the Honor SDK by combining the
 * manufacturer with a version read from a system property, compared through compareVersion and
 * parseVersionPart.
 */
package ads.honor.adapter;

import android.annotation.SuppressLint;
import android.os.Build;

import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;

import java.lang.reflect.Method;

public final class HonorUtils {

    public static int getBehaviorType(PictureTextExpressAd ad) {
        int promotionPurpose = ad.getPromotionPurpose();
        // Purpose 0 maps to 12, 1 to 10, 2 to 11, 3 to 13 and 103 to 16; any other value falls
        // through to 0.
        if (promotionPurpose == 0) {
            return 12;
        } else if (promotionPurpose == 1) {
            return 10;
        } else if (promotionPurpose == 2) {
            return 11;
        } else if (promotionPurpose == 3) {
            return 13;
        } else if (promotionPurpose == 103) {
            return 16;
        }

        return 0;
    }

    // 检查是否为荣耀设备
    public static boolean isHonorDevice() {
        try {
            String manufacturer = Build.MANUFACTURER;
            boolean isHonorBrand = manufacturer.equalsIgnoreCase("HONOR");
            String osName = "";
            try {
                @SuppressLint("PrivateApi")
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                @SuppressLint("DiscouragedPrivateApi")
                Method get = systemProperties.getMethod("get", String.class);
                // SystemProperties is reached by reflection. If that fails, osName stays empty,
                // matches neither prefix below, and the result is false.
                osName = (String) get.invoke(null, "ro.build.version.magic");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(isHonorBrand && osName != null){
                // For example, osName MagicOS_8.0 compares as 8.0 against 7.0.0 and passes, while
                // MagicUI_3.1 fails against 4.0.0.
                if(osName.startsWith("MagicUI") && compareVersion(osName, "MagicUI_4.0.0") >= 0){
                    return true;
                }
                if(osName.startsWith("MagicOS") && compareVersion(osName, "MagicOS_7.0.0") >= 0){
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int compareVersion(String version1, String version2) {
        // 去掉前缀（如MagicUI_、MagicOS_）
        if(version1.contains("_")){
            String[] split1 = version1.split("_", 2);
            version1 = split1[1];
        }
        if(version2.contains("_")){
            String[] split2 = version2.split("_", 2);
            version2 = split2[1];
        }

        // 分割版本号
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        int maxLength = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < maxLength; i++) {
            // Missing trailing parts count as 0, so 7.0 equals 7.0.0 and the method returns 0.
            int part1 = i < parts1.length ? parseVersionPart(parts1[i]) : 0;
            int part2 = i < parts2.length ? parseVersionPart(parts2[i]) : 0;
            if (part1 != part2) {
                return Integer.compare(part1, part2);
            }
        }
        return 0;
    }
    // 解析版本号
    public static int parseVersionPart(String part) {
        if (part == null || part.isEmpty()) {
            return 0;
        }
        // 提取数字部分
        StringBuilder numberPart = new StringBuilder();
        // Only leading digits count: 12beta gives 12, and beta gives 0.
        for (char c : part.toCharArray()) {
            if (Character.isDigit(c)) {
                numberPart.append(c);
            } else {
                break;
            }
        }
        if (numberPart.length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(numberPart.toString());
        } catch (NumberFormatException e) {
            // A digit run too long for an int fails parsing and also yields 0.
            return 0;
        }
    }
}
