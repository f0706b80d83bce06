package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import backend.BackendServer.Fail;
import backend.BackendServer.Request;

/**
 * Recharge endpoints (product list, coin/VIP/contract orders and the order check): billing answers
 * unpaid; an order is created and stays unpaid, only a test's own call ({@link #markPaid}) may mark
 * one paid, which credits the coins or extends VIP. Also the coin bill, VIP and coin-spending lists.
 */
public final class PayHandlers {

    /** Orders by id: orderId, userId, productId, kind (coin/vip/contract), payType, status (0 unpaid, 1 paid). */
    public static final Map<String, Map<String, Object>> ORDERS = new ConcurrentHashMap<>();
    static final Map<String, List<Map<String, Object>>> BILLS = new ConcurrentHashMap<>();
    static final Map<String, List<Map<String, Object>>> VIPS = new ConcurrentHashMap<>();

    static void register() {
        BackendServer.route("/app/user/recharge/productList", req -> products());
        BackendServer.route("/app/user/recharge/coin", req -> order(req, "coin"));
        BackendServer.route("/app/user/recharge/vip", req -> order(req, "vip"));
        BackendServer.route("/app/user/recharge/contract", req -> order(req, "contract"));
        BackendServer.route("/app/user/recharge/check", PayHandlers::check);
        BackendServer.route("/app/user/bill/list", req -> page(req, BILLS.get(req.user())));
        BackendServer.route("/app/user/vip/list", req -> page(req, VIPS.get(req.user())));
        BackendServer.route("/app/user/asset/list", req -> page(req, SPENT.get(req.user())));
    }

    /** A product in ProductItem's names; amount is the coins bought (0 for VIP), cost in fen, days of VIP. */
    private static Map<String, Object> product(int id, int type, int cost, int amount, int give, String name, String desc, int days) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("type", type);
        p.put("cost", cost);
        p.put("originCost", cost);
        p.put("firstCost", cost);
        p.put("amount", amount);
        p.put("give", give);
        p.put("productName", name);
        p.put("description", desc);
        p.put("logoDesc", "");
        p.put("logoStyle", "");
        p.put("isSelected", false);
        p.put("days", days);
        return p;
    }

    /** Products by id: 1-9 coins, 11-19 VIP, 21-29 VIP by contract. */
    static final Map<Integer, Map<String, Object>> PRODUCTS = new LinkedHashMap<>();

    static {
        PRODUCTS.put(1, product(1, 1, 600, 600, 0, "600金币", "6元", 0));
        PRODUCTS.put(2, product(2, 1, 3000, 3000, 300, "3300金币", "30元", 0));
        PRODUCTS.put(3, product(3, 1, 5000, 5000, 1000, "6000金币", "50元", 0));
        PRODUCTS.put(11, product(11, 2, 1990, 0, 0, "周卡会员", "7天畅看全部短剧", 7));
        PRODUCTS.put(12, product(12, 2, 3990, 0, 0, "月卡会员", "30天畅看全部短剧", 30));
        PRODUCTS.put(21, product(21, 3, 2990, 0, 0, "连续包月", "到期自动续费", 30));
    }

    static Object products() {
        Map<String, Object> d = new LinkedHashMap<>();
        List<Object> coin = new ArrayList<>();
        List<Object> vip = new ArrayList<>();
        List<Object> contract = new ArrayList<>();
        for (Map<String, Object> p : PRODUCTS.values()) {
            int id = (Integer) p.get("id");
            (id < 10 ? coin : id < 20 ? vip : contract).add(p);
        }
        d.put("count", PRODUCTS.size());
        d.put("vipProductList", vip);
        d.put("coinProductList", coin);
        d.put("contractProductList", contract);
        return d;
    }

    /** A new unpaid order for the product; prepay is what a pay SDK would be handed. */
    static Object order(Request req, String kind) {
        Map<String, Object> p = PRODUCTS.get(req.intParam("productId", -1));
        if (p == null) {
            throw new Fail(1, "商品不存在");
        }
        String orderId = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("orderId", orderId);
        o.put("userId", req.user());
        o.put("productId", p.get("id"));
        o.put("kind", kind);
        o.put("payType", req.param("payType"));
        o.put("status", 0);
        ORDERS.put(orderId, o);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("orderId", orderId);
        d.put("prepay", "{\"orderId\":\"" + orderId + "\",\"amount\":" + p.get("cost") + "}");
        return d;
    }

    /** The order's state: code 0 only for a paid order. */
    static Object check(Request req) {
        Map<String, Object> o = ORDERS.get(req.param("orderId"));
        if (o == null || !Integer.valueOf(1).equals(o.get("status"))) {
            throw new Fail(1, "未支付");
        }
        return o;
    }

    /** For a test: marks an order paid and credits what it bought. */
    public static synchronized void markPaid(String orderId) {
        Map<String, Object> o = ORDERS.get(orderId);
        Map<String, Object> p = PRODUCTS.get((Integer) o.get("productId"));
        String user = (String) o.get("userId");
        Map<String, Object> u = UserHandlers.account(user);
        String now = now();
        o.put("status", 1);
        if ("coin".equals(o.get("kind"))) {
            int coins = (Integer) p.get("amount") + (Integer) p.get("give");
            u.put("amount", ((Number) u.get("amount")).intValue() + coins);
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("createTime", now);
            b.put("amount", coins);
            b.put("type", 1);
            BILLS.computeIfAbsent(user, k -> new ArrayList<>()).add(0, b);
        } else {
            long from = System.currentTimeMillis();
            String end = (String) u.get("vipEndTime");
            try {
                if (end != null) {
                    from = Math.max(from, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(end).getTime());
                }
            } catch (java.text.ParseException ignored) {
                // an unreadable end counts from now
            }
            if (u.get("vipStartTime") == null) {
                u.put("vipStartTime", now);
            }
            u.put("vipEndTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(from + (Integer) p.get("days") * 86400000L)));
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("createTime", now);
            v.put("userId", user);
            v.put("subType", p.get("id"));
            v.put("subTypeDesc", p.get("productName"));
            v.put("type", "contract".equals(o.get("kind")) ? 2 : 1);
            v.put("amount", p.get("cost"));
            v.put("durationDesc", p.get("days") + "天");
            VIPS.computeIfAbsent(user, k -> new ArrayList<>()).add(0, v);
        }
    }

    /** Coin spending rows per user: movieId, name, imgUrl, updateTime, totalCost, latestInfo. */
    public static final Map<String, List<Map<String, Object>>> SPENT = new ConcurrentHashMap<>();

    static Object page(Request req, List<Map<String, Object>> all) {
        List<Map<String, Object>> rows = all == null ? new ArrayList<>() : all;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("count", rows.size());
        List<Map<String, Object>> page = BackendServer.page(rows, req.intParam("page", 1), req.intParam("psize", 20));
        d.put("list", page);
        d.put("List", page);
        return d;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
