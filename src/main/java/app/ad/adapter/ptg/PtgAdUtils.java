/*
 * Maps PtgAdSdk NativeAdvertData fields to the app's numeric template and action codes.
 */
package app.ad.adapter.ptg;

import com.ptg.adsdk.lib.interf.NativeAdvertData;

public class PtgAdUtils {


    /**
     * 样式类型
     * 信息流视频:2   图片样式
     */
    public static int getTemplateType(NativeAdvertData data, boolean video) {
        // Template 2 needs non-null data: with null data the result stays 1 even when video is
        // true.
        int templateType = 1;
        if (data != null) {
            if (2 == data.getType() || video) {
                templateType = 2;
            }
        }
        return templateType;
    }

    /**
     * 点击行为
     * 浏览器 12
     * 下载  10
     */
    public static int getActionCode(NativeAdvertData data) {
        // Null data becomes 100, which, like any action other than 0 or 1, yields 0.
        int action = data != null ? data.getAction() : 100;
        if (action == 0) {
            return 12;
        } else if (action == 1) {
            return 10;
        }
        return 0;
    }

}
