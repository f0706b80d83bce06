/*
 * Shared constants: an int default and two string key names.
 */
package app.oa.keys;

public interface OaIdKeys {

    int DEFAULT_VALUE = 0;
    String ID_LIMIT_STATE_KEY = "oa_id_limit_state";
    String ID_FLAG_KEY = "oa_id_flag";

}
