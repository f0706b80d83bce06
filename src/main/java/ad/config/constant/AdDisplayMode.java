package ad.config.constant;

/**
 * 广告显示模式
 */
public interface AdDisplayMode {

    /**
     * 竖版模式
     **/
    int MODE_PORTRAIT = 1;
    /**
     * 横版模式
     **/
    int MODE_LANDSCAPE = 2;

}
