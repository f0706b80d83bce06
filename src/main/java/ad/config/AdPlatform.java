/*
 * Declares the string keys that name each ad source. As interface constants they are implicitly
 * public static final, and every value in the list differs from the others.
 */
package ad.config;

public interface AdPlatform {

    /**
     * 拼多多平台
     */
    String PDD = "pdd";
    String YJ= "yj";
    /**
     * 科大讯飞平台
     */
    String KDXF= "kdxf";
    String BX= "bx";
    String LX= "lx";
    /**
     * 美团平台
     */
    String MEITUAN= "meituan";
    String JUMO= "jumo";
    String JIXIN= "jixin";

    /**
     * The two in-house keys are separate strings, so a check for one will not match the other.
     */
    String SELF_OPERATED = "evveza";
    String SELF_OPERATED_SDK = "yueyoukuaiyingyong";
    /**
     * 穿山甲渠道
     */
    String TOUTIAO = "toutiaoapi";
    /**
     * 华为API渠道
     */
    String HUAWEI = "huaweiapi";
    String TAIRUI = "tairui";
    /**
     * 下面是的360API渠道
     */
    String QIHU360 = "360api";
    /**
     * 下面是京东推广
     */
    String JDTG = "jdtgapi";
    String ZYGH = "zyghapi";
    String PEXIN = "pexinapi";
    String YYDSP = "yydsp";
    /**
     * 下面是本地API广告
     */
    String LOCAL = "local_api_ad";
    String YYTS = "yytsapi";
    /**
     * 下面是奇虎360广告
     */
    String QIHU = "qhapi";
    /**
     * Differs from the key with the api suffix further down, so the two never compare equal.
     */
    String OPPO = "oppo";

    /**
     * 下面是时代广告
     */
    String SHIDAI = "shidaiapi";
    String XHLY = "xhlyapi";
    String XXLY = "xxlyapi";
    
    /**
     * 下面是OPPO广告
     */
    String OPPO_API = "oppoapi";
    /**
     * 下面是VIVO广告
     */
    String VIVO = "vivoapi";
}
