package app.reward.cache;

import com.evveza.common.database.YYKv;

/**
 * The user's sign-in patch clicks, kept per user id in the KV store; the sign-in config request
 * sends them so the server can work out the patch state.
 */
public class SignUtil {
    private static final String KV_ID = "yyad_kv_id";

    public static int getClickCount(String userId) {
        // Gives 0 when nothing is stored; a null userId makes the key "signPatchClick_null".
        return YYKv.getIntValueWithID(KV_ID, "signPatchClick_" + userId, 0);
    }
}
