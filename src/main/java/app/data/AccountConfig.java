package app.data;

import java.util.Map;

import app.store.cache.api.ConfigClass;
import app.store.cache.api.ConfigGetter;
import app.store.cache.api.ConfigSetter;

/**
 * Config in table "account_conf". The user_amount map is keyed by account id.
 */
@ConfigClass(name = "account_conf")
public interface AccountConfig {

    @ConfigGetter(name = "user_amount")
    Map<String, Integer> getAccountUserAmount();

    @ConfigSetter(name = "user_amount")
    void setAccountUserAmount(Map<String, Integer> value);

}
