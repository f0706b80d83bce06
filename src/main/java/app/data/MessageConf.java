/*
 * Stores a single integer, lastMsgId, in message_conf through one getter and setter pair.
 */
package app.data;

import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(name = "message_conf")
public interface MessageConf {

    @ConfigGetter(name = "lastMsgId")
    int getLastMsgId();

    @ConfigSetter(name = "lastMsgId")
    void setLastMsgId(int id);
}
