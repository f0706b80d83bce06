package backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.BackendServer.Fail;
import backend.BackendServer.Request;

/**
 * Feedback endpoints (submit and query), user preferences (tag list and save), the personal page's
 * person info and account deletion (request, the pending request's state, cancel).
 * Part of the backend replacement; the area that calls them registers its routes here.
 */
public final class FeedbackHandlers {

    static final Map<String, List<Map<String, Object>>> FEEDBACK = new ConcurrentHashMap<>();
    static final Map<String, String> PREFERS = new ConcurrentHashMap<>();
    static final String[] TAGS = {"都市", "逆袭", "甜宠", "古装", "悬疑", "战神", "家庭", "重生"};

    static void register() {
        BackendServer.route("/app/feedback/summit", FeedbackHandlers::submit);
        BackendServer.route("/app/feedback/query", FeedbackHandlers::query);
        BackendServer.route("/app/user/prefer/getList", FeedbackHandlers::prefers);
        BackendServer.route("/app/user/prefer/save", req -> {
            PREFERS.put(req.user(), req.param("tagIds"));
            return null;
        });
        BackendServer.route("/app/user/personInfo", req -> UserHandlers.account(req.user()));
        BackendServer.route("/app/user/withdrawAndReg", FeedbackHandlers::requestDeletion);
        BackendServer.route("/app/user/abandon", req -> pendingDeletion(req.param("abandonUserId")));
        BackendServer.route("/app/user/cancelWithdraw", FeedbackHandlers::cancelDeletion);
    }

    static Object submit(Request req) {
        if (req.param("problem").trim().isEmpty()) {
            throw new Fail(1, "请输入问题描述");
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("problem", req.param("problem"));
        f.put("contact", req.param("contact"));
        f.put("type", 1);
        f.put("status", 0);
        f.put("createTime", PayHandlers.now());
        f.put("reply", "");
        f.put("handlerResult", "");
        f.put("handlerUid", "");
        FEEDBACK.computeIfAbsent(req.user(), k -> new ArrayList<>()).add(0, f);
        return null;
    }

    static Object query(Request req) {
        List<Map<String, Object>> all = FEEDBACK.getOrDefault(req.user(), new ArrayList<>());
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("count", all.size());
        d.put("list", BackendServer.page(all, req.intParam("page", 1), req.intParam("psize", 20)));
        return d;
    }

    /** Every tag, isPrefer 1 for those the user saved and 2 for the rest. */
    static Object prefers(Request req) {
        String saved = PREFERS.getOrDefault(req.user(), "");
        List<String> chosen = java.util.Arrays.asList(saved.split(","));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < TAGS.length; i++) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("tagId", i + 1);
            t.put("tagName", TAGS[i]);
            t.put("isPrefer", chosen.contains(String.valueOf(i + 1)) ? 1 : 2);
            list.add(t);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("tagIds", saved);
        d.put("list", list);
        return d;
    }

    /**
     * Files the caller's account for deletion (status 2, to be done in 7 days) and signs the device
     * in to a new account, which is answered.
     */
    static synchronized Object requestDeletion(Request req) {
        Map<String, Object> u = UserHandlers.account(req.user());
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 7);
        u.put("status", 2);
        u.put("expireTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(due.getTime()));
        UserHandlers.TOKENS.values().removeIf(id -> id.equals(u.get("userId")));
        Map<String, Object> fresh = UserHandlers.newAccount();
        UserHandlers.DEVICES.put(req.device(), (String) fresh.get("userId"));
        return fresh;
    }

    /** The account waiting for deletion; an error when the id has no pending request. */
    static Map<String, Object> pendingDeletion(String userId) {
        Map<String, Object> u = UserHandlers.ACCOUNTS.get(userId);
        if (u == null || !Integer.valueOf(2).equals(u.get("status"))) {
            throw new Fail(1, "该账号未申请注销");
        }
        return u;
    }

    /** Gives up the pending deletion: the account is active again and the device signed in to it. */
    static synchronized Object cancelDeletion(Request req) {
        Map<String, Object> u = pendingDeletion(req.param("abandonUserId"));
        u.put("status", 1);
        u.remove("expireTime");
        UserHandlers.DEVICES.put(req.device(), (String) u.get("userId"));
        return u;
    }
}
