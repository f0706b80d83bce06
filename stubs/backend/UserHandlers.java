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
 * User endpoints of the backend replacement: SMS code issue and check for phone login, WeChat-code login,
 * accounts (one made for each new device, which a phone or WeChat login then signs the device in to), sessions by token, and
 * user info in UserInfo2's field names. Phone and code are read back from the app's ApiSigner encoding. Sent codes
 * go to {@link #SMS_OUTBOX} (the phone a real SMS gateway would reach), where a test reads them.
 */
public final class UserHandlers {

    /** Last code sent to each phone value, as the app sent the phone. */
    public static final Map<String, String> SMS_OUTBOX = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> ACCOUNTS = new ConcurrentHashMap<>();
    static final Map<String, String> DEVICES = new ConcurrentHashMap<>();
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int nextId = 10001;

    static void register() {
        BackendServer.route("/app/user/pcode/send", UserHandlers::sendCode);
        BackendServer.route("/app/user/login/loginByPhone", UserHandlers::loginByPhone);
        BackendServer.route("/app/user/login/loginByWechatCode", UserHandlers::loginByWechatCode);
        BackendServer.route("/app/user/userInfo", req -> account(req.user()));
    }

    static String userIdOfToken(String token) {
        return token == null || token.isEmpty() ? null : TOKENS.get(token);
    }

    /** The id of the account a device is signed in to, a new account on the device's first request. */
    static synchronized String userIdOfDevice(String device) {
        String id = DEVICES.get(device);
        if (id == null) {
            id = (String) newAccount().get("userId");
            DEVICES.put(device, id);
        }
        return id;
    }

    /**
     * A phone or code as the app's ApiSigner.encrypt sends it (URL-safe Base64 of the text), in
     * plain text; a value that is not such Base64 is taken as it is.
     */
    static String plain(String value) {
        try {
            String text = new String(java.util.Base64.getUrlDecoder().decode(value), java.nio.charset.StandardCharsets.UTF_8);
            return text.matches("[0-9+ -]+") ? text : value;
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    static Object sendCode(Request req) {
        String phone = plain(req.param("phone"));
        if (phone.isEmpty()) {
            throw new Fail(1, "请输入手机号");
        }
        SMS_OUTBOX.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return null;
    }

    /**
     * Logs in with the code last sent to the phone (used once). The phone's account, else the caller's
     * account while it has no phone, else a new one; the device is signed in to it from then on.
     */
    static synchronized Object loginByPhone(Request req) {
        String phone = plain(req.param("phone"));
        String code = SMS_OUTBOX.get(phone);
        if (code == null || !code.equals(plain(req.param("pcode")))) {
            throw new Fail(1, "验证码错误");
        }
        SMS_OUTBOX.remove(phone);
        return signIn(req, accountBy(req, "phone", phone), 3);
    }

    /**
     * Logs in with the auth code the WeChat app returned: the account bound to the code's WeChat id (as
     * bindWechatByCode names it), else the caller's account while it has no WeChat, else a new one.
     */
    static synchronized Object loginByWechatCode(Request req) {
        String code = req.param("code");
        if (code.isEmpty()) {
            throw new Fail(1, "授权失败");
        }
        Map<String, Object> u = accountBy(req, "wechatId", "wx_" + code);
        u.putIfAbsent("wechatNickName", "微信用户");
        return signIn(req, u, 1);
    }

    /** The account whose field holds the value, else the caller's account while that field is empty, else a new one. */
    private static Map<String, Object> accountBy(Request req, String field, String value) {
        Map<String, Object> u = null;
        for (Map<String, Object> each : ACCOUNTS.values()) {
            if (value.equals(each.get(field))) {
                u = each;
            }
        }
        if (u == null) {
            u = account(req.user());
            if (u.get(field) != null) {
                u = newAccount();
            }
            u.put(field, value);
        }
        return u;
    }

    /** Marks the account bound, issues it a token and signs the device in to it; answers the account. */
    private static Map<String, Object> signIn(Request req, Map<String, Object> u, int loginWay) {
        u.put("loginWay", loginWay);
        u.put("isBind", 1);
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, (String) u.get("userId"));
        u.put("token", token);
        DEVICES.put(req.device(), (String) u.get("userId"));
        return u;
    }

    /** For a test: sets the user's coin balance, so the test owns the state it checks. */
    public static synchronized void setCoins(String userId, int amount) {
        account(userId).put("amount", amount);
    }

    /** For a test: ends the user's VIP (an earlier test may have bought one), so a test of a paying user owns that state too. */
    public static synchronized void endVip(String userId) {
        account(userId).put("vipStartTime", null);
        account(userId).put("vipEndTime", null);
    }

    /** The account with this user id, made when it is not known yet. */
    static synchronized Map<String, Object> account(String userId) {
        Map<String, Object> u = ACCOUNTS.get(userId);
        return u != null ? u : newAccount(userId);
    }

    static synchronized Map<String, Object> newAccount() {
        return newAccount(String.valueOf(nextId++));
    }

    private static Map<String, Object> newAccount(String userId) {
        Map<String, Object> u = new LinkedHashMap<>();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        int id;
        try {
            id = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            id = 0;
        }
        u.put("id", id);
        u.put("userId", userId);
        u.put("nickName", "用户" + userId);
        u.put("image", Data.base + "/media/avatar/" + userId + ".png");
        u.put("phone", null);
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
        ACCOUNTS.put(userId, u);
        return u;
    }
}
