/*
 * Pairs numeric error codes in the 200xx and 300xx ranges with English messages and text from
 * Android string resources. The resource-backed strings are interface fields that are not
 * compile-time constants. They are resolved through AdSdk.getContext() when the interface is first
 * initialized, so a usable context must exist by then, and later locale changes are not reflected.
 */
package ad.constant;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;

import ad.sdk.AdSdk;

public interface AdErrorCode {
    /**
     * 20000 is the generic fallback. 30000 and 30001 form a separate SDK-level range.
     */
    int errorUnknown = 20000;
    String unsupportedMinPriceMessage = "un support min price";
    int sdkError = 30000;
    int sdkTimeout = 30001;

    int errorParamInvalid = 20001;
    int errorUnknownAdType = 20003;
    int errorRequestFailed = 20004;
    int errorResponseEmpty = 20005;
    int errorTimeoutCode = 20006;
    int errorCancelledCode = 20007;
    // 没有cp平台的权限
    int errorNoCpAccess = 20008;
    String noCpAccessMessage = "no access this cp";
    int errorInitFailed = 20009;
    int errorInitRequired = 20010;
    // sdk初始化未成功
    String initFailMessage = "init sdk not success";
    // 广告配置加载失败
    int errorConfigLoadFailed = 20011;
    // 广告配置加载失败
    String configLoadFailMessage = "config load fail";
    int errorAdConfigInvalid = 20012;
    String adConfigInvalidMessage = "ad config invalid";
    int errorAdInvalid = 20013;
    String adInvalidMessage = "ad invalid";
    // 获取广告时发生异常
    int errorLoadException = 20014;
    String loadExceptionMessage = "load ad exception";
    // 不支持的手机系统版本
    int errorPhoneVersionUnsupported = 20015;
    String phoneVersionMessage = "un support phone version";
    /**
     * The 200xx block ends at 20016. The fields that follow it read string resources once at
     * initialization, while noSceneMessageRes keeps only a resource id for callers to resolve.
     */
    int errorUnknownSource = 20016;

    //  没有广告代码位
    String noSlotMessage = YYUtils.getString(AdSdk.getContext(),R.string.yyad_no_slot);
    // 没有广告场景
    int noSceneMessageRes = R.string.yyad_no_scene;
    // 类型配置异常
    String typeErrorMessage = YYUtils.getString(AdSdk.getContext(),R.string.yyad_type_error);
    // 没有适合的广告
    String noFitAdMessage = YYUtils.getString(AdSdk.getContext(),R.string.yyad_no_fit_ad);
    // context为空
    String contextNullMessage = YYUtils.getString(AdSdk.getContext(),R.string.yyad_context_null);
    // 调用方法异常
    String callFunctionErrorMessage = YYUtils.getString(AdSdk.getContext(),R.string.yyad_call_function_error);
}
