/*
 * Persists one integer, lastMsgId, in the "message_conf" table. loadMulti reads it with the
 * current value as the default, and both saveMulti and setLastMsgId write it.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiData;

import app.data.MessageConf;
import app.base.store.CacheHelper;
import app.base.store.JsonHelper;

public final class MessageConfImp implements IMultiData, MessageConf {
    public int lastMsgId = 0;

    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public void loadMulti(boolean canBlur) {
        this.lastMsgId = CacheHelper.INSTANCE.storage().get("message_conf", "lastMsgId", this.lastMsgId);
    }

    @Override
    public void saveMulti() {
        CacheHelper.INSTANCE.storage().put("message_conf", "lastMsgId", this.lastMsgId);
    }

    @Override
    public String tableName() {
        return "message_conf";
    }

    @Override
    public String toString() {
        return JsonHelper.GSON.toJson(this);
    }

    @Override
    public int getLastMsgId() {
        return this.lastMsgId;
    }

    @Override
    public void setLastMsgId(int msgId) {
        // Stores any id given, with no check that it exceeds the current one, so a smaller id
        // overwrites a larger stored one.
        this.lastMsgId = msgId;
        CacheHelper.INSTANCE.storage().put("message_conf", "lastMsgId", this.lastMsgId);
    }
}
