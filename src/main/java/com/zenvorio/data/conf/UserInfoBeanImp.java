/*
 * Keeps a user profile in memory and mirrors it into the cache reached through
 * CacheProvider.INSTANCE, under table "user_info", with one entry per field keyed by that field's
 * own name. The constructor gives each of the twenty-five stored fields an empty string, zero or
 * false. loadMulti then overwrites each field with its stored entry, passing the current value as
 * the default. Each setter updates its field and writes that single entry at once, saveMulti
 * writes all twenty-five together, and saveByObj copies another UserInfo2 through the setters so
 * every copied value is persisted as well.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;

import app.data.UserInfo2;
import app.core.util.CacheProvider;
import app.base.store.JsonHelper;
import app.lib.cache.CacheManager;

/**
 * The stored fields are not declared here but inherited from UserInfo2. The "user_info" literal
 * appears in every cache call and is also returned by tableName, so a rename has to touch all of
 * them together.
 */
public final class UserInfoBeanImp extends UserInfo2 implements IMultiData, IMultiClassData<UserInfo2> {

    /**
     * Starts from non-null values so that the defaults loadMulti hands to the cache on a first
     * load are empty strings, zeros and false rather than null.
     */
    public UserInfoBeanImp() {
        this.isTeen = false;
        this.deviceId = "";
        this.aliId = "";
        this.password = "";
        this.loginWay = 0;
        this.id = 0;
        this.channelId = "";
        this.image = "";
        this.amount = 0;
        this.encryptPhone = "";
        this.isBind = 0;
        this.nickName = "";
        this.sex = 0;
        this.vipStartTime = "";
        this.updateTime = "";
        this.wechatNickName = "";
        this.userId = "";
        this.token = "";
        this.vipEndTime = "";
        this.expireTime = "";
        this.phone = "";
        this.createTime = "";
        this.wechatImage = "";
        this.wechatId = "";
        this.status = 0;
    }
    
    /**
     * Returns false, while UserReadConfImp in this package returns true.
     */
    @Override
    public boolean isLazy() {
        return false;
    }
    
    /**
     * The guard compares with ==, not equals, so the write is skipped only when the very same
     * String object is passed again; an equal but distinct string is still stored. Null becomes ""
     * before storing. For example, with createTime at "", a null argument passes the check because
     * null is not that "" object, is turned into "", and "" is written again.
     */
    @Override
    public void setCreateTime(String value) {
        if (value == this.createTime) {
            return;
        }
        if (value == null) {
            value = "";
        }
        this.createTime = value;
        CacheProvider.INSTANCE.getCache().put("user_info", "createTime", value);
    }
    
    /**
     * Same identity and null handling as setCreateTime. The key "deviceId" must stay identical to
     * the one loadMulti and saveMulti use, since all three address the same entry.
     */
    @Override
    public void setDeviceId(String deviceId) {
        if (deviceId == this.deviceId) {
            return;
        }
        if (deviceId == null) {
            deviceId = "";
        }
        this.deviceId = deviceId;
        CacheProvider.INSTANCE.getCache().put("user_info", "deviceId", deviceId);
    }
    
    @Override
    public void setEncryptPhone(String encryptPhone) {
        if (encryptPhone == this.encryptPhone) {
            return;
        }
        if (encryptPhone == null) {
            encryptPhone = "";
        }
        this.encryptPhone = encryptPhone;
        CacheProvider.INSTANCE.getCache().put("user_info", "encryptPhone", encryptPhone);
    }
    
    @Override
    public void setExpireTime(String value) {
        if (value == this.expireTime) {
            return;
        }
        if (value == null) {
            value = "";
        }
        this.expireTime = value;
        CacheProvider.INSTANCE.getCache().put("user_info", "expireTime", value);
    }
    
    /**
     * Primitive setters have no identity or null guard, so every call writes to the cache, even
     * when the value is unchanged.
     */
    @Override
    public void setId(int value) {
        this.id = value;
        CacheProvider.INSTANCE.getCache().put("user_info", "id", value);
    }
    
    /**
     * Follows the same pattern as the other String setters: a repeated identical object writes
     * nothing, and null is stored as "".
     */
    @Override
    public void setImage(String image) {
        if (image == this.image) {
            return;
        }
        if (image == null) {
            image = "";
        }
        this.image = image;
        CacheProvider.INSTANCE.getCache().put("user_info", "image", image);
    }
    
    @Override
    public void setIsBind(int value) {
        this.isBind = value;
        CacheProvider.INSTANCE.getCache().put("user_info", "isBind", value);
    }
    
    @Override
    public void setLoginWay(int loginWay) {
        this.loginWay = loginWay;
        CacheProvider.INSTANCE.getCache().put("user_info", "loginWay", loginWay);
    }
    
    @Override
    public void setNickName(String nickName) {
        if (nickName == this.nickName) {
            return;
        }
        if (nickName == null) {
            nickName = "";
        }
        this.nickName = nickName;
        CacheProvider.INSTANCE.getCache().put("user_info", "nickName", nickName);
    }
    
    /**
     * The value goes to the cache exactly as given, apart from the null-to-"" step.
     */
    @Override
    public void setPassword(String password) {
        if (password == this.password) {
            return;
        }
        if (password == null) {
            password = "";
        }
        this.password = password;
        CacheProvider.INSTANCE.getCache().put("user_info", "password", password);
    }
    
    @Override
    public void setPhone(String value) {
        if (value == this.phone) {
            return;
        }
        if (value == null) {
            value = "";
        }
        this.phone = value;
        CacheProvider.INSTANCE.getCache().put("user_info", "phone", value);
    }
    
    @Override
    public void setSex(int value) {
        this.sex = value;
        CacheProvider.INSTANCE.getCache().put("user_info", "sex", value);
    }
    
    /**
     * Reads all twenty-five entries in the same order and with the same keys saveMulti writes,
     * passing each field's current value as the default argument, so a call right after
     * construction offers the constructor defaults. Numeric and boolean results come back boxed
     * and are unboxed with intValue or booleanValue.
     */
    @Override
    public void loadMulti(boolean must) {
        CacheProvider provider = CacheProvider.INSTANCE;
        this.isTeen = provider.getCache().get("user_info", "isTeen", this.isTeen).booleanValue();
        CacheManager deviceIdCache = provider.getCache();
        String deviceId = this.deviceId;
        // Substitutes "" for a null field before the call, so the default handed to get is never
        // null. Each String field below repeats this step.
        if (deviceId == null) {
            deviceId = "";
        }
        this.deviceId = deviceIdCache.get("user_info", "deviceId", deviceId);
        CacheManager aliIdCache = provider.getCache();
        String aliId = this.aliId;
        if (aliId == null) {
            aliId = "";
        }
        this.aliId = aliIdCache.get("user_info", "aliId", aliId);
        CacheManager passwordCache = provider.getCache();
        String password = this.password;
        if (password == null) {
            password = "";
        }
        this.password = passwordCache.get("user_info", "password", password);
        // The int fields skip the null step because a primitive cannot be null; the current value
        // is boxed and passed as is.
        this.loginWay = provider.getCache().get("user_info", "loginWay", this.loginWay).intValue();
        this.id = provider.getCache().get("user_info", "id", this.id).intValue();
        CacheManager channelIdCache = provider.getCache();
        String channelId = this.channelId;
        if (channelId == null) {
            channelId = "";
        }
        this.channelId = channelIdCache.get("user_info", "channelId", channelId);
        CacheManager imageCache = provider.getCache();
        String image = this.image;
        if (image == null) {
            image = "";
        }
        this.image = imageCache.get("user_info", "image", image);
        this.amount = provider.getCache().get("user_info", "amount", this.amount).intValue();
        CacheManager encryptPhoneCache = provider.getCache();
        String encryptPhone = this.encryptPhone;
        if (encryptPhone == null) {
            encryptPhone = "";
        }
        this.encryptPhone = encryptPhoneCache.get("user_info", "encryptPhone", encryptPhone);
        this.isBind = provider.getCache().get("user_info", "isBind", this.isBind).intValue();
        CacheManager nickNameCache = provider.getCache();
        String nickName = this.nickName;
        if (nickName == null) {
            nickName = "";
        }
        this.nickName = nickNameCache.get("user_info", "nickName", nickName);
        this.sex = provider.getCache().get("user_info", "sex", this.sex).intValue();
        CacheManager vipStartTimeCache = provider.getCache();
        String vipStartTime = this.vipStartTime;
        if (vipStartTime == null) {
            vipStartTime = "";
        }
        this.vipStartTime = vipStartTimeCache.get("user_info", "vipStartTime", vipStartTime);
        CacheManager updateTimeCache = provider.getCache();
        String updateTime = this.updateTime;
        if (updateTime == null) {
            updateTime = "";
        }
        this.updateTime = updateTimeCache.get("user_info", "updateTime", updateTime);
        CacheManager wechatNickNameCache = provider.getCache();
        String wechatNickName = this.wechatNickName;
        if (wechatNickName == null) {
            wechatNickName = "";
        }
        this.wechatNickName = wechatNickNameCache.get("user_info", "wechatNickName", wechatNickName);
        CacheManager userIdCache = provider.getCache();
        String userId = this.userId;
        if (userId == null) {
            userId = "";
        }
        this.userId = userIdCache.get("user_info", "userId", userId);
        CacheManager tokenCache = provider.getCache();
        String token = this.token;
        if (token == null) {
            token = "";
        }
        this.token = tokenCache.get("user_info", "token", token);
        CacheManager vipEndTimeCache = provider.getCache();
        String vipEndTime = this.vipEndTime;
        if (vipEndTime == null) {
            vipEndTime = "";
        }
        this.vipEndTime = vipEndTimeCache.get("user_info", "vipEndTime", vipEndTime);
        CacheManager expireTimeCache = provider.getCache();
        String expireTime = this.expireTime;
        if (expireTime == null) {
            expireTime = "";
        }
        this.expireTime = expireTimeCache.get("user_info", "expireTime", expireTime);
        CacheManager phoneCache = provider.getCache();
        String phone = this.phone;
        if (phone == null) {
            phone = "";
        }
        this.phone = phoneCache.get("user_info", "phone", phone);
        CacheManager createTimeCache = provider.getCache();
        String createTime = this.createTime;
        if (createTime == null) {
            createTime = "";
        }
        this.createTime = createTimeCache.get("user_info", "createTime", createTime);
        CacheManager wechatImageCache = provider.getCache();
        String wechatImage = this.wechatImage;
        if (wechatImage == null) {
            wechatImage = "";
        }
        this.wechatImage = wechatImageCache.get("user_info", "wechatImage", wechatImage);
        CacheManager wechatIdCache = provider.getCache();
        String wechatId = this.wechatId;
        if (wechatId == null) {
            wechatId = "";
        }
        this.wechatId = wechatIdCache.get("user_info", "wechatId", wechatId);
        // status is read last, matching its position at the end of saveMulti.
        this.status = provider.getCache().get("user_info", "status", this.status).intValue();
    }
    
    @Override
    public void setStatus(int value) {
        this.status = value;
        CacheProvider.INSTANCE.getCache().put("user_info", "status", value);
    }
    
    /**
     * This single field backs both getIsTeen and isTeenFlag.
     */
    @Override
    public void setIsTeen(boolean teen) {
        this.isTeen = teen;
        CacheProvider.INSTANCE.getCache().put("user_info", "isTeen", teen);
    }
    
    /**
     * Passing the exact token object already held writes nothing. A null token is stored as "".
     */
    @Override
    public void setToken(String token) {
        if (token == this.token) {
            return;
        }
        if (token == null) {
            token = "";
        }
        this.token = token;
        CacheProvider.INSTANCE.getCache().put("user_info", "token", token);
    }
    
    @Override
    public void setUpdateTime(String value) {
        if (value == this.updateTime) {
            return;
        }
        if (value == null) {
            value = "";
        }
        this.updateTime = value;
        CacheProvider.INSTANCE.getCache().put("user_info", "updateTime", value);
    }
    
    /**
     * The userId String here is a different field from the int id written by setId; each has its
     * own cache key.
     */
    @Override
    public void setUserId(String value) {
        if (value == this.userId) {
            return;
        }
        if (value == null) {
            value = "";
        }
        this.userId = value;
        CacheProvider.INSTANCE.getCache().put("user_info", "userId", value);
    }
    
    @Override
    public void setVipEndTime(String value) {
        if (value == this.vipEndTime) {
            return;
        }
        if (value == null) {
            value = "";
        }
        this.vipEndTime = value;
        CacheProvider.INSTANCE.getCache().put("user_info", "vipEndTime", value);
    }
    
    @Override
    public void setVipStartTime(String value) {
        if (value == this.vipStartTime) {
            return;
        }
        if (value == null) {
            value = "";
        }
        this.vipStartTime = value;
        CacheProvider.INSTANCE.getCache().put("user_info", "vipStartTime", value);
    }
    
    /**
     * Writes each field unconditionally, in the order and with the keys loadMulti reads. Unlike
     * the String setters, it has no null-to-"" step, so a String field set to null directly is
     * passed to put as null.
     */
    @Override
    public void saveMulti() {
        CacheProvider provider = CacheProvider.INSTANCE;
        provider.getCache().put("user_info", "isTeen", this.isTeen);
        provider.getCache().put("user_info", "deviceId", this.deviceId);
        provider.getCache().put("user_info", "aliId", this.aliId);
        provider.getCache().put("user_info", "password", this.password);
        provider.getCache().put("user_info", "loginWay", this.loginWay);
        provider.getCache().put("user_info", "id", this.id);
        provider.getCache().put("user_info", "channelId", this.channelId);
        provider.getCache().put("user_info", "image", this.image);
        provider.getCache().put("user_info", "amount", this.amount);
        provider.getCache().put("user_info", "encryptPhone", this.encryptPhone);
        provider.getCache().put("user_info", "isBind", this.isBind);
        provider.getCache().put("user_info", "nickName", this.nickName);
        provider.getCache().put("user_info", "sex", this.sex);
        provider.getCache().put("user_info", "vipStartTime", this.vipStartTime);
        provider.getCache().put("user_info", "updateTime", this.updateTime);
        provider.getCache().put("user_info", "wechatNickName", this.wechatNickName);
        provider.getCache().put("user_info", "userId", this.userId);
        provider.getCache().put("user_info", "token", this.token);
        provider.getCache().put("user_info", "vipEndTime", this.vipEndTime);
        provider.getCache().put("user_info", "expireTime", this.expireTime);
        provider.getCache().put("user_info", "phone", this.phone);
        provider.getCache().put("user_info", "createTime", this.createTime);
        provider.getCache().put("user_info", "wechatImage", this.wechatImage);
        provider.getCache().put("user_info", "wechatId", this.wechatId);
        provider.getCache().put("user_info", "status", this.status);
    }
    
    /**
     * Must equal the "user_info" literal used in every get and put of this class; nothing in the
     * code links the two.
     */
    @Override
    public String tableName() {
        return "user_info";
    }
    
    @Override
    public void setWechatId(String wechatId) {
        if (wechatId == this.wechatId) {
            return;
        }
        if (wechatId == null) {
            wechatId = "";
        }
        this.wechatId = wechatId;
        CacheProvider.INSTANCE.getCache().put("user_info", "wechatId", wechatId);
    }
    
    /**
     * Returns the JSON form that JsonHelper.GSON produces for this object, not a string assembled
     * here.
     */
    @Override
    public String toString() {
        return JsonHelper.GSON.toJson(this);
    }
    
    @Override
    public void setWechatImage(String value) {
        if (value == this.wechatImage) {
            return;
        }
        if (value == null) {
            value = "";
        }
        this.wechatImage = value;
        CacheProvider.INSTANCE.getCache().put("user_info", "wechatImage", value);
    }
    
    @Override
    public void setWechatNickName(String value) {
        if (value == this.wechatNickName) {
            return;
        }
        if (value == null) {
            value = "";
        }
        this.wechatNickName = value;
        CacheProvider.INSTANCE.getCache().put("user_info", "wechatNickName", value);
    }
    
    /**
     * Copies obj field by field through the setters, so each value is written to the cache as it
     * is applied and null strings from obj become "". A String field is skipped only when obj
     * returns the very object this instance already holds, as happens when obj is this instance. A
     * null obj fails with a NullPointerException at the first getter.
     */
    @Override
    public void saveByObj(UserInfo2 obj) {
        setIsTeen(obj.getIsTeen());
        setDeviceId(obj.getDeviceId());
        setAliId(obj.getAliId());
        setPassword(obj.getPassword());
        setLoginWay(obj.getLoginWay());
        setId(obj.getId());
        setChannelId(obj.getChannelId());
        setImage(obj.getImage());
        setAmount(obj.getAmount());
        setEncryptPhone(obj.getEncryptPhone());
        setIsBind(obj.getIsBind());
        setNickName(obj.getNickName());
        setSex(obj.getSex());
        setVipStartTime(obj.getVipStartTime());
        setUpdateTime(obj.getUpdateTime());
        setWechatNickName(obj.getWechatNickName());
        setUserId(obj.getUserId());
        setToken(obj.getToken());
        setVipEndTime(obj.getVipEndTime());
        setExpireTime(obj.getExpireTime());
        setPhone(obj.getPhone());
        setCreateTime(obj.getCreateTime());
        setWechatImage(obj.getWechatImage());
        setWechatId(obj.getWechatId());
        setStatus(obj.getStatus());
    }

    @Override
    public String getAliId() {
        return this.aliId;
    }

    /**
     * Same identity and null guard as the other String setters; the key is "aliId".
     */
    @Override
    public void setAliId(String aliId) {
        if (aliId == this.aliId) {
            return;
        }
        if (aliId == null) {
            aliId = "";
        }
        this.aliId = aliId;
        CacheProvider.INSTANCE.getCache().put("user_info", "aliId", aliId);
    }

    /**
     * Writes on every call, like the other int setters.
     */
    @Override
    public void setAmount(int amount) {
        this.amount = amount;
        CacheProvider.INSTANCE.getCache().put("user_info", "amount", amount);
    }

    @Override
    public void setChannelId(String channelId) {
        if (channelId == this.channelId) {
            return;
        }
        if (channelId == null) {
            channelId = "";
        }
        this.channelId = channelId;
        CacheProvider.INSTANCE.getCache().put("user_info", "channelId", channelId);
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public int getAmount() {
        return amount;
    }

    @Override
    public String getCreateTime() {
        return createTime;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getEncryptPhone() {
        return encryptPhone;
    }

    @Override
    public String getExpireTime() {
        return expireTime;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public int getIsBind() {
        return isBind;
    }

    @Override
    public int getLoginWay() {
        return loginWay;
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public int getSex() {
        return sex;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public boolean getIsTeen() {
        return isTeen;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getUpdateTime() {
        return updateTime;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getVipEndTime() {
        return vipEndTime;
    }

    @Override
    public String getVipStartTime() {
        return vipStartTime;
    }

    @Override
    public String getWechatId() {
        return wechatId;
    }

    @Override
    public String getWechatImage() {
        return wechatImage;
    }

    @Override
    public String getWechatNickName() {
        return wechatNickName;
    }

    /**
     * Returns the same field as getIsTeen, so the two accessors cannot disagree.
     */
    @Override
    public boolean isTeenFlag() {
        return isTeen;
    }
}
