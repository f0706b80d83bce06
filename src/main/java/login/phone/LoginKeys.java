package login.phone;

/**
 * Shared login constants. Several login types share a value: Legacy and Three are both 2, Bind and
 * Phone are both 1, and Default and None are both 0.
 */
public interface LoginKeys {
    //-----------------------------
    // 登录方式
    int loginTypeDefault = 0;
    int loginTypeBind = 1; //绑定手机号
    int loginTypeLegacy = 2;
    /**
     * Equal to loginTypeLegacy, so a stored 2 cannot tell these two apart.
     */
    int loginTypeThree = 2;
    int loginTypeFour = 3;
    int loginTypeFive = 4;
    int loginTypeSix = 5;
    int loginTypeNone = 0;
    int loginTypeSeven = 6;
    int loginTypeEight = 7;
    /**
     * Same value as loginTypeBind. The presenter's button text checks the literal 1, so it matches
     * either name.
     */
    int loginTypePhone = 1;

    //-----------------------------
    // 统一参数key
    // loginType
    String keyLoginType = "login_type"; // type = int，登录方式
    // traceId
    String keyLoginTrace = "login_trace"; // type = String
    /**
     * Intent/bundle extra keys. Changing a value breaks reading of extras written under the old
     * key.
     */
    String keyShowChangeBtn = "show_change_btn";
    String keyPrivacyFrom = "key_privacy_from";

    //----------------------------
    // 登录相关服务 key
    // 微信登录 key
    String keyAccountWechatLogin = "account_manager_wechat_login";
    // 微信绑定 key
    String keyAccountWechatBind = "account_manager_wechat_bind";
    // 手机号登录 key
    String keyAccountPhoneLogin = "account_manager_phone_login";
    // 手机号绑定 key
    String keyAccountPhoneBind = "account_manager_phone_bind";
    // QQ登录 key
    String keyAccountQqLogin = "account_qq_login";
}
