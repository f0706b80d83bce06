package ad.config.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 创意类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdCreativeType {

    /**
     * 文本
     **/
    int CREATIVE_TEXT = 1;
    /**
     * 图片
     **/
    int CREATIVE_IMAGE = 2;
    /**
     * 视频
     **/
    int CREATIVE_VIDEO = 3;
    /**
     * gif
     **/
    int CREATIVE_GIF = 4;
    /**
     * 图标
     **/
    int CREATIVE_ICON = 5;
    /**
     * 组图
     **/
    int CREATIVE_GROUP = 6;
    /**
     * 信息流广告
     **/
    int CREATIVE_FEED = 7;
    /**
     * 其他类型
     **/
    int CREATIVE_OTHER = 8;

}
