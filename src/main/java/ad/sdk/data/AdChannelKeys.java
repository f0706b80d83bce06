/*
 * String tags that identify ad channels. As interface fields they are implicitly public static
 * final, and helpers such as BaiduUtils compare incoming tags against them with equals, so the
 * exact spelling and case of each value matter.
 */
package ad.sdk.data;

/**
 * 广告服务商标识
 */
public interface AdChannelKeys {

    /**
     * 广点通
     */
    String CHANNEL_GUANGDIANTONG = "guangdiantong";

    /**
     * 百度
     */
    String CHANNEL_BAIDU = "baidu";

    /**
     * 头条
     */
    String CHANNEL_TOUTIAO = "toutiao";

    /**
     * 快手
     */
    String CHANNEL_KUAISHOU = "kuaishou";

    String CHANNEL_QTT = "qtt";

    String CHANNEL_JDSDK = "jdsdk";

    String CHANNEL_HCSDK = "hcsdk";

    String CHANNEL_TANXSDK = "tanxsdk";

    /**
     * 多盟
     */
    String CHANNEL_DOMOB = "domob";

    /**
     * 荣耀
     */
    String CHANNEL_HONOR = "honor";

    /**
     * Sigmob
     */
    String CHANNEL_SIGMOBSDK = "sigmobsdk";

    String CHANNEL_FANWEISDK = "fanweisdk";

    /**
     * Galtedor
     */
    String CHANNEL_GALTEDOR = "galtedor";

    /**
     * Unlike the other values this one is upper case, so a case-sensitive equals check against
     * "shbz" would not match it.
     */
    String CHANNEL_SHBZ = "SHBZ";

    /**
     * GroMore
     */
    String CHANNEL_GROMORE = "gromore";

    /**
     * Vivo
     */
    String CHANNEL_VIVO = "vivo";

    /**
     * Oppo
     */
    String CHANNEL_OPPO = "oppo";

    String CHANNEL_YYXXQ = "yyxxq";

    String NEW_API_KEY = "NEW_API_KEY";

}
