package app.ad.track;

public class AdTypeNames {
    /**
     * Any type code not listed here returns "未设置".
     */
    public static String getTypeLabel(int type) {
        switch (type) {
            case 60:
                return "贴片(自渲染)";
            case 61:
                return "插屏(自渲染)";
            case 62:
                return "Draw视频(自渲染)";
            case 63:
                return "信息流(自渲染)";
            case 64:
                return "直播(自渲染)";
            case 65:
                return "Banner20:3(自渲染)";
            case 66:
                return "百度竖版视频(自渲染)";
            case 67:
                return "头条Banner自渲染(自渲染)";
            case 68:
                return "百度内容H5(自渲染)";
            case 69:
                return "浮层(自渲染)";
            case 70:
                return "开屏(自渲染)";
            case 15:
                return "信息流广告(模板)";
            case 14:
                return "Draw广告(模板)";
            case 16:
                return "Banner广告(模板)";
            case 13:
                return "插屏(模板)";
            case 12:
                return "全屏视频";
            case 11:
                return "激励视频";
            case 10:
                return "开屏";
        }
        return "未设置";
    }

    public static String getStyleLabel(String style) {
        // halfScreen and fullScreen both map to the same label. Any other style, including null,
        // is returned unchanged.
        if ("halfScreen".equals(style) || "fullScreen".equals(style)) {
            return "半屏广告";
        }
        return style;
    }
}
