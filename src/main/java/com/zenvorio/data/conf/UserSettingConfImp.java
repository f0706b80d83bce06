/*
 * Holds user settings in public fields and persists them to the cache from CacheProvider.INSTANCE
 * under table "user_setting", using snake_case keys that differ from the field names. The
 * constructor sets defaults, loadMulti replaces each field with its stored entry using the current
 * value as the default, saveMulti writes all seven fields, and each setter writes its single entry
 * straight away. Unlike the other classes here, it implements UserSetting directly rather than
 * extending a data class, and it has no saveByObj.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiData;

import app.data.UserSetting;
import app.core.util.CacheProvider;
import app.base.store.JsonHelper;
import app.lib.cache.CacheManager;

public final class UserSettingConfImp implements IMultiData, UserSetting {

    /**
     * Two defaults are not zero or false: runMode starts at 1 and recommendSwitch at true. These
     * are the fallback values loadMulti passes on a first load.
     */
    public UserSettingConfImp() {
        this.unlockSwitch = false;
        this.runMode = 1;
        this.recommendSwitch = true;
        this.personalRec = false;
        this.teenShowDate = "";
        this.privacyAgreement = false;
        this.teenPassword = "";
    }

    /**
     * 解锁开关
     */
    public boolean unlockSwitch;
    /**
     * 运行模式
     */
    public int runMode;
    /**
     * 推荐开关
     */
    public boolean recommendSwitch;
    /**
     * 个性化推荐
     */
    public boolean personalRec;
    /**
     * 青少年模式已展示日期
     */
    public String teenShowDate;
    /**
     * 隐私协议是否通过
     */

    public boolean privacyAgreement;
    /**
     * 青少年密码
     */
    public String teenPassword;

    /**
     * Keys are snake_case, for example "run_mode" for runMode, so renaming a field leaves its key
     * alone. Changing a key string, however, leaves any entry stored under the old key unread.
     * Before being passed as defaults, the two String fields get "" in place of null.
     */
    @Override
    public void loadMulti(boolean must) {
        CacheProvider provider = CacheProvider.INSTANCE;
        this.unlockSwitch = provider.getCache().get("user_setting", "unlock_switch", this.unlockSwitch).booleanValue();
        this.runMode = provider.getCache().get("user_setting", "run_mode", this.runMode).intValue();
        this.recommendSwitch = provider.getCache().get("user_setting", "recommend_switch", this.recommendSwitch).booleanValue();
        this.personalRec = provider.getCache().get("user_setting", "personal_rec", this.personalRec).booleanValue();
        CacheManager teenShowDateCache = provider.getCache();
        String teenShowDate = this.teenShowDate;
        if (teenShowDate == null) {
            teenShowDate = "";
        }
        // Read back through the key "teen_show_date", which setTeenShowDate and saveMulti also
        // write.
        this.teenShowDate = teenShowDateCache.get("user_setting", "teen_show_date", teenShowDate);
        this.privacyAgreement = provider.getCache().get("user_setting", "privacy_agreement", this.privacyAgreement).booleanValue();
        CacheManager teenPasswordCache = provider.getCache();
        String teenPassword = this.teenPassword;
        if (teenPassword == null) {
            teenPassword = "";
        }
        this.teenPassword = teenPasswordCache.get("user_setting", "teen_password", teenPassword);
    }

    /**
     * Writes all seven fields in the order loadMulti reads them. teenShowDate and teenPassword go
     * to put as held, without the null-to-"" step the setters apply.
     */
    @Override
    public void saveMulti() {
        CacheProvider provider = CacheProvider.INSTANCE;
        provider.getCache().put("user_setting", "unlock_switch", this.unlockSwitch);
        provider.getCache().put("user_setting", "run_mode", this.runMode);
        provider.getCache().put("user_setting", "recommend_switch", this.recommendSwitch);
        provider.getCache().put("user_setting", "personal_rec", this.personalRec);
        provider.getCache().put("user_setting", "teen_show_date", this.teenShowDate);
        provider.getCache().put("user_setting", "privacy_agreement", this.privacyAgreement);
        provider.getCache().put("user_setting", "teen_password", this.teenPassword);
    }

    @Override
    public boolean isLazy() {
        return false;
    }

    /**
     * Must match the "user_setting" literal used in every get and put of this class.
     */
    @Override
    public String tableName() {
        return "user_setting";
    }


    @Override
    public String toString() {
        return JsonHelper.GSON.toJson(this);
    }


    /**
     * The write is skipped only when the same String object is passed again. Null is stored as "",
     * so with teenShowDate at "", a null argument still writes "".
     */
    @Override
    public void setTeenShowDate(String teenShowDate) {
        if (teenShowDate == this.teenShowDate) {
            return;
        }
        if (teenShowDate == null) {
            teenShowDate = "";
        }
        this.teenShowDate = teenShowDate;
        CacheProvider.INSTANCE.getCache().put("user_setting", "teen_show_date", teenShowDate);
    }

    /**
     * Boolean and int setters write on every call, even when the value is unchanged.
     */
    @Override
    public void setRecommendSwitch(boolean isSwitch) {
        this.recommendSwitch = isSwitch;
        CacheProvider.INSTANCE.getCache().put("user_setting", "recommend_switch", isSwitch);
    }

    @Override
    public String getTeenShowDate() {
        return this.teenShowDate;
    }

    @Override
    public boolean isUnlockSwitch() {
        return this.unlockSwitch;
    }

    @Override
    public int getRunMode() {
        return this.runMode;
    }

    @Override
    public void setPersonalRec(boolean isOk) {
        this.personalRec = isOk;
        CacheProvider.INSTANCE.getCache().put("user_setting", "personal_rec", isOk);
    }

    @Override
    public boolean isPersonalRec() {
        return this.personalRec;
    }

    @Override
    public void setUnlockSwitch(boolean isSwitch) {
        this.unlockSwitch = isSwitch;
        CacheProvider.INSTANCE.getCache().put("user_setting", "unlock_switch", isSwitch);
    }

    @Override
    public boolean isPrivacyAgreement() {
        return this.privacyAgreement;
    }

    @Override
    public boolean isRecommendSwitch() {
        return this.recommendSwitch;
    }


    /**
     * Same identity check and null-to-"" handling as setTeenShowDate, stored under
     * "teen_password".
     */
    @Override
    public void setTeenPassword(String teenPassword) {
        if (teenPassword == this.teenPassword) {
            return;
        }
        if (teenPassword == null) {
            teenPassword = "";
        }
        this.teenPassword = teenPassword;
        CacheProvider.INSTANCE.getCache().put("user_setting", "teen_password", teenPassword);
    }

    @Override
    public void setPrivacyAgreement(boolean isAgree) {
        this.privacyAgreement = isAgree;
        CacheProvider.INSTANCE.getCache().put("user_setting", "privacy_agreement", isAgree);
    }

    /**
     * Any int is accepted and stored as given; no range is checked here.
     */
    @Override
    public void setRunMode(int mode) {
        this.runMode = mode;
        CacheProvider.INSTANCE.getCache().put("user_setting", "run_mode", mode);
    }

    @Override
    public String getTeenPassword() {
        return this.teenPassword;
    }
}
