package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import backend.BackendServer.Fail;
import backend.BackendServer.Request;

/**
 * Benefit and withdraw endpoints: the cash account (amounts in 1/1000 yuan), the welfare and new-user
 * pop task configs with each user's level progress, reward tokens and reward notify, app-init config,
 * the withdraw levels, tiny withdraw, confirm (balance and times checked, record written), withdraw
 * records, and binding WeChat by an auth code. Part of the backend replacement.
 */
public final class BenefitHandlers {

    /** Cash balance per user id; a test may set one. */
    public static final Map<String, Integer> CASH = new ConcurrentHashMap<>();
    static final Map<String, List<Map<String, Object>>> RECORDS = new ConcurrentHashMap<>();
    /** Times each withdraw level was used, per user: "user/levelId" -> count. */
    static final Map<String, Integer> USED = new ConcurrentHashMap<>();
    /** Finished counts of each task level, per user: "user/key" -> count. */
    static final Map<String, Integer> FINISHED = new ConcurrentHashMap<>();
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    /** Withdraw levels: levelId, amount, times a user may take it. Level 1 is the tiny one. */
    static final int[][] LEVELS = {{1, 300, 1}, {2, 10000, 1}, {3, 30000, 3}, {4, 50000, 5}};
    /** Cash task levels: key, reward per finish, finishes allowed per user. */
    static final Object[][] TASK_LEVELS = {{"video_1", 100, 5}, {"video_2", 200, 5}, {"video_3", 500, 3}};
    /** The new-user gift (the pop task's key): its reward, once per user. */
    static final Object[] NEWER_GIFT = {"newer_pop", 1000, 1};
    /** The welfare task (the key the gift's result and the red packet claim with): the gift amount, once per token. */
    static final Object[] WELFARE = {"welfare", 10000, Integer.MAX_VALUE};

    static void register() {
        BackendServer.route("/app/account/getInfo", req -> cashAccount(req.user()));
        BackendServer.route("/app/account/register", req -> {
            cash(req.user());
            return "";
        });
        BackendServer.route("/app/reward/giftAmount", req -> map("amountDesc", yuan((Integer) WELFARE[1])));
        BackendServer.route("/app/reward/getToken", BenefitHandlers::token);
        BackendServer.route("/app/reward/notify", BenefitHandlers::notifyReward);
        BackendServer.route("/app/config/getAppInit", req -> map("withdrawTiny", tinyConf()));
        BackendServer.route("/app/assemble/getWelfareCfg", req -> welfare(req.user(), 2));
        BackendServer.route("/app/assemble/getPopCfg", req -> welfare(req.user(), 1));
        BackendServer.route("/app/withdraw/getCfg", req -> withdrawCfg(req.user()));
        BackendServer.route("/app/withdraw/getTiny", BenefitHandlers::tiny);
        BackendServer.route("/app/withdraw/confirm", BenefitHandlers::confirm);
        BackendServer.route("/app/withdraw/getOrderList", req ->
                BackendServer.page(RECORDS.getOrDefault(req.user(), new ArrayList<>()), req.intParam("page", 1), req.intParam("psize", 20)));
        BackendServer.route("/app/user/bind/bindWechatByCode", BenefitHandlers::bindWechat);
    }

    static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    static int cash(String user) {
        return CASH.computeIfAbsent(user, k -> 0);
    }

    static String yuan(int thousandths) {
        return new java.text.DecimalFormat("0.##").format(thousandths / 1000.0);
    }

    static Object cashAccount(String user) {
        Map<String, Object> m = map("cash", cash(user));
        m.put("amount", cash(user));
        return m;
    }

    static Object tinyConf() {
        Map<String, Object> m = map("tinySwitch", 1);
        m.put("interval", 3);
        return m;
    }

    /** A one-use token for the next reward notify. */
    static Object token(Request req) {
        String t = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(t, req.user());
        return t;
    }

    /**
     * Credits one finish of the task named by key (a cash-task level, the new-user gift or the welfare
     * task); the token must be one this server issued to the caller.
     */
    static synchronized Object notifyReward(Request req) {
        String user = req.user();
        if (!user.equals(TOKENS.remove(req.param("token")))) {
            throw new Fail(114015, "领取失败，请重新尝试");
        }
        List<Object[]> keys = new ArrayList<>(java.util.Arrays.asList(TASK_LEVELS));
        keys.add(NEWER_GIFT);
        keys.add(WELFARE);
        for (Object[] level : keys) {
            if (level[0].equals(req.param("key"))) {
                String k = user + "/" + level[0];
                int done = FINISHED.getOrDefault(k, 0);
                if (done >= (Integer) level[2]) {
                    throw new Fail(114015, "今日任务已完成");
                }
                FINISHED.put(k, done + 1);
                CASH.put(user, cash(user) + (Integer) level[1]);
                Map<String, Object> m = map("rewardType", 1);
                m.put("rewardAmount", level[1]);
                return m;
            }
        }
        throw new Fail(1, "任务不存在");
    }

    /**
     * The welfare config in BenefitInfoConf's shape: one block holding one task of the given type
     * (2 the cash-task level list, 1 the new-user pop), whose first style extra lists the cash-task levels
     * (type 2) or the gift's entries (type 1), a type 2 task's last one the gift's entries for its result,
     * and whose taskExtra carries the caller's progress.
     */
    static Object welfare(String user, int taskType) {
        List<Map<String, Object>> levels = new ArrayList<>();
        List<Map<String, Object>> progress = new ArrayList<>();
        for (int i = 0; i < TASK_LEVELS.length; i++) {
            Object[] l = TASK_LEVELS[i];
            int done = FINISHED.getOrDefault(user + "/" + l[0], 0);
            Map<String, Object> level = new LinkedHashMap<>();
            level.put("level", i + 1);
            level.put("img", Data.base + "/media/level/cover.png");
            level.put("title", "看视频领现金 第" + (i + 1) + "档");
            level.put("desc", "每次奖励" + yuan((Integer) l[1]) + "元");
            level.put("btn", "去领取");
            level.put("key", l[0]);
            level.put("count", l[2]);
            level.put("finishCount", done);
            level.put("rewardStatus", done >= (Integer) l[2] ? 4 : 1);
            levels.add(level);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("key", l[0]);
            p.put("count", l[2]);
            p.put("finishCount", done);
            p.put("rewardStatus", level.get("rewardStatus"));
            progress.add(p);
        }
        List<Object> styles = new ArrayList<>();
        if (taskType == 2) {
            styles.add(style(levels));
        }
        styles.add(style(giftLevels()));
        Map<String, Object> task = map("id", taskType);
        task.put("key", taskType == 2 ? WELFARE[0] : NEWER_GIFT[0]);
        task.put("name", taskType == 2 ? "看视频领现金" : "新人红包");
        task.put("rewardStatus", taskType == 1 && FINISHED.getOrDefault(user + "/" + NEWER_GIFT[0], 0) > 0 ? 4 : 1);
        task.put("sort", 1);
        task.put("styleList", styles);
        task.put("taskExtra", BackendServer.GSON.toJson(map("list", progress)));
        task.put("taskId", taskType);
        task.put("taskType", taskType);
        List<Object> acts = new ArrayList<>();
        acts.add(task);
        Map<String, Object> block = map("actList", acts);
        block.put("id", 1);
        block.put("sort", 1);
        block.put("refId", 1);
        block.put("displayName", "福利");
        block.put("style", 1);
        block.put("iconUrl", "");
        List<Object> blocks = new ArrayList<>();
        blocks.add(block);
        Map<String, Object> d = map("id", 1);
        d.put("name", "福利");
        d.put("desc", "");
        d.put("blockList", blocks);
        return d;
    }

    /** A style item for the watched page (position 3) whose extra lists the given entries. */
    static Map<String, Object> style(List<Map<String, Object>> entries) {
        Map<String, Object> style = map("style", 1);
        style.put("posSet", "3");
        style.put("extra", BackendServer.GSON.toJson(map("list", entries)));
        return style;
    }

    /**
     * The new-user gift's three entries, with the amount the welfare claim pays: the offer (the tips dialog),
     * the result before it is taken and once it is taken (the result dialog).
     */
    static List<Map<String, Object>> giftLevels() {
        String amount = yuan((Integer) WELFARE[1]) + "元现金";
        String[][] words = {{"新人红包", "送你" + amount, "立即领取"},
                {"恭喜获得新人红包", amount + "，领取后可提现", "立即领取"},
                {"新人红包已领取", amount + "已存入余额", "知道了"}};
        List<Map<String, Object>> entries = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            Map<String, Object> entry = map("level", i + 1);
            entry.put("img", Data.base + "/media/level/cover.png");
            entry.put("title", words[i][0]);
            entry.put("desc", words[i][1]);
            entry.put("btn", words[i][2]);
            entry.put("key", WELFARE[0]);
            entries.add(entry);
        }
        return entries;
    }

    static Map<String, Object> level(String user, int[] l) {
        int left = l[2] - USED.getOrDefault(user + "/" + l[0], 0);
        Map<String, Object> m = map("levelId", l[0]);
        m.put("amount", l[1]);
        m.put("leftTimes", left);
        m.put("usableTimes", l[2]);
        m.put("status", left <= 0 ? 4 : 1);
        return m;
    }

    /** Balance, the smallest level still open and every level with the times left. */
    static Object withdrawCfg(String user) {
        List<Map<String, Object>> list = new ArrayList<>();
        int min = 0;
        for (int[] l : LEVELS) {
            Map<String, Object> m = level(user, l);
            list.add(m);
            if (min == 0 && (Integer) m.get("leftTimes") > 0) {
                min = l[1];
            }
        }
        Map<String, Object> d = map("userId", user);
        d.put("amount", cash(user));
        d.put("id", 1);
        d.put("minWaitLevelAmount", min);
        d.put("endOn", "");
        d.put("levelList", list);
        return d;
    }

    /** The tiny withdraw offer (level 1) while the user still has it, else the red packet's gift amount. */
    static Object tiny(Request req) {
        String user = req.user();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("redPacket", map("amountDesc", yuan((Integer) WELFARE[1])));
        Map<String, Object> l = level(user, LEVELS[0]);
        if ((Integer) l.get("leftTimes") > 0) {
            Map<String, Object> t = map("amount", l.get("amount"));
            t.put("id", 1);
            t.put("levelId", l.get("levelId"));
            t.put("withdrawType", 1);
            d.put("tiny", t);
        }
        return d;
    }

    /** Withdraws a level's amount: the level must have times left and the balance must cover it; a record is written. */
    static synchronized Object confirm(Request req) {
        String user = req.user();
        int[] chosen = null;
        for (int[] l : LEVELS) {
            if (l[0] == req.intParam("levelId", -1)) {
                chosen = l;
            }
        }
        if (chosen == null) {
            throw new Fail(1, "请选择要提现的档位");
        }
        String used = user + "/" + chosen[0];
        if (USED.getOrDefault(used, 0) >= chosen[2]) {
            throw new Fail(1, "该档位提现次数已用完");
        }
        if (cash(user) < chosen[1]) {
            throw new Fail(1, "余额不足");
        }
        CASH.put(user, cash(user) - chosen[1]);
        USED.merge(used, 1, Integer::sum);
        Map<String, Object> r = map("name", "微信提现");
        r.put("amount", chosen[1]);
        r.put("status", 1);
        r.put("statusDesc", "提现成功");
        r.put("date", PayHandlers.now());
        RECORDS.computeIfAbsent(user, k -> new ArrayList<>()).add(0, r);
        return "";
    }

    /** Binds WeChat to the caller's account by the auth code the WeChat app returned. */
    static synchronized Object bindWechat(Request req) {
        String code = req.param("code");
        if (code.isEmpty()) {
            throw new Fail(1, "授权失败");
        }
        Map<String, Object> u = UserHandlers.account(req.user());
        u.put("wechatId", "wx_" + code);
        u.put("wechatNickName", "微信用户");
        u.put("isBind", 1);
        return "";
    }
}
