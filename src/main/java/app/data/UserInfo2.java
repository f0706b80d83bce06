/*
 * Holds one user's account and profile record. Gson maps it from JSON by the SerializedName names,
 * and the ConfigClass "user_info" annotation with a ConfigGetter or ConfigSetter on each accessor
 * ties the same values to keys in the kv store. Fields are public, so code can also read and write
 * them without the accessors. Three derived checks sit on top: isWechatBind reads wechatId,
 * isBound reads isBind, and isVip compares vipEndTime with the current clock.
 */
package app.data;

import android.text.TextUtils;

import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@ConfigClass(name = "user_info")
public class UserInfo2 {


    /**
     * Time values such as updateTime and createTime stay raw strings; only vipEndTime is ever
     * parsed here, so their format is not checked.
     */
    @SerializedName("updateTime")
    public String updateTime;
    /**
     * An int flag: isBound counts only the value 1 as bound, so 0, 2 or any other number reads as
     * unbound.
     */
    @SerializedName("isBind")
    public int isBind;
    /**
     * isWechatBind depends only on this being non-empty, apart from isBind, so the two checks can
     * give different answers.
     */
    @SerializedName("wechatId")
    public String wechatId;
    @SerializedName("wechatNickName")
    public String wechatNickName;
    @SerializedName("wechatImage")
    public String wechatImage;


    @SerializedName("nickName")
    public String nickName;
    @SerializedName("image")
    public String image;
    @SerializedName("aliId")
    public String aliId;
    /**
     * Two getters, getIsTeen and isTeenFlag, both carry the isTeen key and return this one field.
     */
    @SerializedName("isTeen")
    public boolean isTeen;
    @SerializedName("vipStartTime")
    public String vipStartTime;
    /**
     * Must be in the form yyyy-MM-dd HH:mm:ss for isVip to use it; null, empty or unparseable text
     * makes isVip return false.
     */
    @SerializedName("vipEndTime")
    public String vipEndTime;
    @SerializedName("amount")
    public int amount;
    @SerializedName("expireTime")
    public String expireTime;
    /**
     * The numeric id and the string userId are separate fields under separate keys; nothing here
     * keeps them in step.
     */
    @SerializedName("id")
    public int id;


    @SerializedName("createTime")
    public String createTime;


    @SerializedName("userId")
    public String userId;
    @SerializedName("password")
    public String password;
    @SerializedName("phone")
    public String phone;
    @SerializedName("encryptPhone")
    public String encryptPhone;
    @SerializedName("token")
    public String token;
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("deviceId")
    public String deviceId;
    @SerializedName("status")
    public int status;
    @SerializedName("sex")
    public int sex;
    @SerializedName("loginWay")
    public int loginWay;


    /**
     * Each accessor below uses the same key as its field's SerializedName name; keep the Gson name
     * and both annotations together when renaming one.
     */
    @ConfigSetter(name = "createTime")
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @ConfigSetter(name = "deviceId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @ConfigSetter(name = "encryptPhone")
    public void setEncryptPhone(String encryptPhone) {
        this.encryptPhone = encryptPhone;
    }

    @ConfigSetter(name = "expireTime")
    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    @ConfigSetter(name = "id")
    public void setId(int id) {
        this.id = id;
    }

    @ConfigSetter(name = "image")
    public void setImage(String image) {
        this.image = image;
    }

    @ConfigSetter(name = "isBind")
    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    @ConfigSetter(name = "loginWay")
    public void setLoginWay(int loginWay) {
        this.loginWay = loginWay;
    }

    @ConfigSetter(name = "nickName")
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @ConfigSetter(name = "password")
    public void setPassword(String password) {
        this.password = password;
    }

    @ConfigSetter(name = "phone")
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @ConfigSetter(name = "sex")
    public void setSex(int sex) {
        this.sex = sex;
    }

    @ConfigSetter(name = "status")
    public void setStatus(int status) {
        this.status = status;
    }

    @ConfigSetter(name = "isTeen")
    public void setIsTeen(boolean teen) {
        isTeen = teen;
    }

    @ConfigSetter(name = "token")
    public void setToken(String token) {
        this.token = token;
    }

    @ConfigSetter(name = "updateTime")
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @ConfigSetter(name = "userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @ConfigSetter(name = "vipEndTime")
    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    @ConfigSetter(name = "vipStartTime")
    public void setVipStartTime(String vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    @ConfigSetter(name = "wechatId")
    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    @ConfigSetter(name = "wechatImage")
    public void setWechatImage(String wechatImage) {
        this.wechatImage = wechatImage;
    }

    @ConfigSetter(name = "wechatNickName")
    public void setWechatNickName(String wechatNickName) {
        this.wechatNickName = wechatNickName;
    }

    @ConfigGetter(name = "aliId")
    public String getAliId() {
        return aliId;
    }

    @ConfigSetter(name = "aliId")
    public void setAliId(String aliId) {
        this.aliId = aliId;
    }

    @ConfigSetter(name = "amount")
    public void setAmount(int amount) {
        this.amount = amount;
    }

    @ConfigSetter(name = "channelId")
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @ConfigGetter(name = "channelId")
    public String getChannelId() {
        return channelId;
    }

    @ConfigGetter(name = "amount")
    public int getAmount() {
        return amount;
    }

    @ConfigGetter(name = "createTime")
    public String getCreateTime() {
        return createTime;
    }

    @ConfigGetter(name = "deviceId")
    public String getDeviceId() {
        return deviceId;
    }

    @ConfigGetter(name = "encryptPhone")
    public String getEncryptPhone() {
        return encryptPhone;
    }

    @ConfigGetter(name = "expireTime")
    public String getExpireTime() {
        return expireTime;
    }

    @ConfigGetter(name = "id")
    public int getId() {
        return id;
    }

    @ConfigGetter(name = "image")
    public String getImage() {
        return image;
    }

    @ConfigGetter(name = "isBind")
    public int getIsBind() {
        return isBind;
    }

    @ConfigGetter(name = "loginWay")
    public int getLoginWay() {
        return loginWay;
    }

    @ConfigGetter(name = "nickName")
    public String getNickName() {
        return nickName;
    }

    @ConfigGetter(name = "password")
    public String getPassword() {
        return password;
    }

    @ConfigGetter(name = "phone")
    public String getPhone() {
        return phone;
    }

    @ConfigGetter(name = "sex")
    public int getSex() {
        return sex;
    }

    @ConfigGetter(name = "status")
    public int getStatus() {
        return status;
    }

    @ConfigGetter(name = "isTeen")
    public boolean getIsTeen() {
        return isTeen;
    }

    @ConfigGetter(name = "token")
    public String getToken() {
        return token;
    }

    @ConfigGetter(name = "updateTime")
    public String getUpdateTime() {
        return updateTime;
    }

    @ConfigGetter(name = "userId")
    public String getUserId() {
        return userId;
    }

    @ConfigGetter(name = "vipEndTime")
    public String getVipEndTime() {
        return vipEndTime;
    }

    @ConfigGetter(name = "vipStartTime")
    public String getVipStartTime() {
        return vipStartTime;
    }

    @ConfigGetter(name = "wechatId")
    public String getWechatId() {
        return wechatId;
    }

    @ConfigGetter(name = "wechatImage")
    public String getWechatImage() {
        return wechatImage;
    }

    @ConfigGetter(name = "wechatNickName")
    public String getWechatNickName() {
        return wechatNickName;
    }

    /**
     * 判斷微信綁定
     */
    public boolean isWechatBind() {
        // TextUtils.isEmpty is true for null and "", so only those count as unbound; any other
        // string, even a single space, counts as bound.
        return !TextUtils.isEmpty(wechatId);
    }

    /**
     * 判斷用戶綁定
     */
    public boolean isBound() {
        // Compares with 1 exactly; wechatId is not consulted.
        return isBind == 1;
    }

    /**
     * 判斷未成年人
     */
    @ConfigGetter(name = "isTeen")
    public boolean isTeenFlag() {
        // Same field and same isTeen key as getIsTeen, so both accessors return the same value.
        return isTeen;
    }


    /**
     * 判断用户是否是vip
     */
    public boolean isVip() {
        try {
            // Null or empty ends the check before a formatter is built, so a user with no end time
            // is not VIP.
            if (TextUtils.isEmpty(vipEndTime)) {
                return false;
            }
            // A new formatter each call, parsing in the device's default time zone. It is lenient
            // by default, so out-of-range parts roll over, e.g. month 13 becomes January of the
            // next year.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Parsing starts at the beginning and stops once the pattern is matched, so text after
            // the seconds is ignored; text that does not match from the start throws
            // ParseException.
            Date d1 = sdf.parse(vipEndTime);
            Date d2 = new Date();
            // !now.after(end) keeps VIP up to and including the end second: with an end of
            // 10:00:00, a clock at 10:00:00 gives true and at 10:00:01 gives false.
            return d1 != null ? !d2.after(d1) : false;
        } catch (ParseException e) {
            // A malformed end time is printed as a stack trace, and the method falls through to
            // return false.
            e.printStackTrace();
        }
        return false;
    }
}
