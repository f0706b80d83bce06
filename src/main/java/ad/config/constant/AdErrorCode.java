/*
 * Pairs each SDK-side failure code with a short message. The codes run from -100810 to -100816 in
 * steps of one, each followed directly by its MSG_ string constant.
 */
package ad.config.constant;

/**
 * 广告错误码
 */
public interface AdErrorCode {

    /** 请求频率限制 **/
    int CODE_REQUEST_LIMIT = -100810;
    String MSG_REQUEST_LIMIT = "request limit";

    /** 缺少设备标识无法请求广告 **/
    int CODE_NO_DEVICE_ID = -100811;
    String MSG_NO_DEVICE_ID = "lack device identification can not request ad";

    /** json转对象为空 **/
    int CODE_JSON_NULL = -100812;
    String MSG_JSON_NULL = "json to object is null";

    /** data对象为空 **/
    int CODE_DATA_NULL = -100813;
    String MSG_DATA_NULL = "data bean is null";

    /** newInstance异常 **/
    int CODE_NEW_INSTANCE = -100814;
    String MSG_NEW_INSTANCE = "newInstance exception";

    /** 未重写方法 **/
    int CODE_NOT_OVERRIDE = -100815;
    String MSG_NOT_OVERRIDE = "not rewrite function";

    /** 无广告素材 **/
    int CODE_NO_MATERIAL = -100816;
    String MSG_NO_MATERIAL = "no_material_ad";
}
