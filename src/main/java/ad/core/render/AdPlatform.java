package ad.core.render;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names of the ad platforms. GUANGDIANTONG matches the special case in
 * AdHelper.showPermissionSheet.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdPlatform {
    String GUANGDIANTONG = "guangdiantong";
    String TOUTIAO = "toutiao";
    String BAIDU = "baidu";
    String KUAISHOU = "kuaishou";
}
