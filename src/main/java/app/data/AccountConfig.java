/*
 * Declares a config-table interface whose annotated getter and setter share the key user_amount
 * and carry a string-to-integer map.
 */
package app.data;

import java.util.Map;

import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(name = "account_conf")
public interface AccountConfig {

    @ConfigGetter(name = "user_amount")
    Map<String, Integer> getAccountUserAmount();

    @ConfigSetter(name = "user_amount")
    void setAccountUserAmount(Map<String, Integer> value);

}
