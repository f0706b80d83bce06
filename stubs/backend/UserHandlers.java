package backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import backend.BackendServer.Fail;
import backend.BackendServer.Request;

/**
 * User endpoints of the backend replacement: SMS code issue and check for phone login, sessions by
 * token, and user info in UserInfo2's field names. Sent codes go to {@link #SMS_OUTBOX} (the phone a
 * real SMS gateway would reach), where a test reads them.
 */
public final class UserHandlers {

    /** Last code sent to each phone value, as the app sent the phone. */
    public static final Map<String, String> SMS_OUTBOX = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> USERS = new ConcurrentHashMap<>();
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int nextId = 10001;

    static void register() {
        BackendServer.route("/app/user/pcode/send", UserHandlers::sendCode);
        BackendServer.route("/app/user/login/loginByPhone", UserHandlers::loginByPhone);
        BackendServer.route("/app/user/userInfo", req -> user(req.user()));
    }

    static String userIdOfToken(String token) {
        return token == null || token.isEmpty() ? null : TOKENS.get(token);
    }

    static Object sendCode(Request req) {
        String phone = req.param("phone");
        if (phone.isEmpty()) {
            throw new Fail(1, "请输入手机号");
        }
        SMS_OUTBOX.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return null;
    }

    /** Logs in with the code last sent to the phone (used once); a new phone gets a new account. */
    static Object loginByPhone(Request req) {
        String phone = req.param("phone");
        String code = SMS_OUTBOX.get(phone);
        if (code == null || !code.equals(req.param("pcode"))) {
            throw new Fail(1, "验证码错误");
        }
        SMS_OUTBOX.remove(phone);
        Map<String, Object> u = null;
        for (Map<String, Object> each : USERS.values()) {
            if (phone.equals(each.get("phone"))) {
                u = each;
            }
        }
        if (u == null) {
            u = user("phone:" + phone);
            u.put("phone", phone);
        }
        u.put("loginWay", 3);
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, (String) u.get("userId"));
        u.put("token", token);
        return u;
    }

    /** The account of a user key (userId, session or device), made on first sight. */
    static synchronized Map<String, Object> user(String key) {
        Map<String, Object> u = USERS.get(key);
        if (u != null) {
            return u;
        }
        for (Map<String, Object> each : USERS.values()) {
            if (key.equals(each.get("userId"))) {
                return each;
            }
        }
        u = new LinkedHashMap<>();
        int id = nextId++;
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        u.put("id", id);
        u.put("userId", String.valueOf(id));
        u.put("nickName", "用户" + id);
        u.put("image", Data.base + "/media/avatar/" + id + ".png");
        u.put("amount", 0);
        u.put("isBind", 0);
        u.put("isTeen", false);
        u.put("status", 1);
        u.put("sex", 0);
        u.put("loginWay", 0);
        u.put("createTime", now);
        u.put("updateTime", now);
        u.put("vipStartTime", null);
        u.put("vipEndTime", null);
        u.put("token", "");
        USERS.put(key, u);
        // the account is also reached by its own id once the app sends it
        USERS.put(String.valueOf(id), u);
        return u;
    }
}
