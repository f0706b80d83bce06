package ad.config.constant;

/**
 * 广告位置
 */
public interface AdPosition {

    /**
     * 无
     **/
    int POSITION_NONE = 0;
    /**
     * 上边
     **/
    int POSITION_TOP = 2;
    /**
     * 中间
     **/
    int POSITION_MIDDLE = 1;
    /**
     * 下边
     **/
    int POSITION_BOTTOM = 3;

}
