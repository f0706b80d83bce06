/*
 * Declares the user settings kept under config name user_setting as annotated setter and getter
 * pairs, one key per pair: run mode, teen-mode show date and password, and switches for unlock
 * prompts, the privacy agreement, personal recommendations and recommendations. Only run_mode
 * (defaultInt 1) and recommend_switch (defaultBoolean true) declare a default in their getter.
 */
package app.data;

import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

/**
 * 用戶配置
 */
@ConfigClass(name = "user_setting")
public interface UserSetting {

    // 運行模式
    @ConfigSetter(name = "run_mode")
    void setRunMode(int mode);

    // 運行模式
    @ConfigGetter(defaultInt = 1, name = "run_mode")
    int getRunMode();


    // 青少年開始日期
    @ConfigSetter(name = "teen_show_date")
    void setTeenShowDate(String date);

    /**
     * A plain string with no default and no format checked here.
     */
    @ConfigGetter(name = "teen_show_date")
    String getTeenShowDate();


    // 青少年密碼
    @ConfigSetter(name = "teen_password")
    void setTeenPassword(String pwd);

    /**
     * Kept as given to setTeenPassword; this interface does no hashing or checking.
     */
    @ConfigGetter(name = "teen_password")
    String getTeenPassword();


    //解锁提示开关
    @ConfigSetter(name = "unlock_switch")
    void setUnlockSwitch(boolean enable);

    @ConfigGetter(name = "unlock_switch")
    boolean isUnlockSwitch();

    //协议开关
    @ConfigSetter(name = "privacy_agreement")
    void setPrivacyAgreement(boolean userCheck);

    @ConfigGetter(name = "privacy_agreement")
    boolean isPrivacyAgreement();

    //个性化推荐开关
    @ConfigSetter(name = "personal_rec")
    void setPersonalRec(boolean b);

    @ConfigGetter(name = "personal_rec")
    boolean isPersonalRec();

    //是否开启推荐  默认开启状态
    @ConfigSetter(name = "recommend_switch")
    void setRecommendSwitch(boolean enable);

    /**
     * The only switch here whose getter declares defaultBoolean = true; the others declare none.
     */
    @ConfigGetter(name = "recommend_switch", defaultBoolean = true)
    boolean isRecommendSwitch();

}
