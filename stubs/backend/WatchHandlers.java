package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.BackendServer.Request;
import backend.Data.Drama;

/**
 * Watching: the partner drama catalogue the ByteDance drama SDK stand-in reads (/dp/drama/list: the
 * partner dramas, by ids, category or keyword, each with its episodes' media urls); unlocking a paid
 * episode by coins (payMovie: spends the episode's price from the user's coins, refuses without
 * enough) or by a watched reward ad (saveMovie, saveMovieMulti, saveThirdMovie record the unlock);
 * the liked-episode list; the chapter-ad toggles.
 */
final class WatchHandlers {

    private WatchHandlers() {
    }

    static void register() {
        BackendServer.route("/dp/drama/list", WatchHandlers::partnerDramas);
        BackendServer.route("/app/user/asset/payMovie", WatchHandlers::payMovie);
        BackendServer.route("/app/user/asset/saveMovie", req -> saveUnlocks(req, null, req.intList("episodeId")));
        BackendServer.route("/app/user/asset/saveMovieMulti", req -> saveUnlocks(req, null, req.intList("episodeIds")));
        BackendServer.route("/app/user/asset/saveThirdMovie", req -> saveUnlocks(req,
                Data.dramaByThirdId(Long.parseLong("0" + req.param("thirdMovieId").trim())), req.intList("episodeSeqs")));
        BackendServer.route("/app/movie/getLikeList", WatchHandlers::likeList);
        BackendServer.route("/app/config/chapterAds/getToggle", req -> chapterAds());
    }

    /** Episode ids each user has unlocked (by coins or by an ad). */
    static final Map<String, Set<Integer>> UNLOCKED = new HashMap<>();

    public static synchronized boolean unlocked(String user, int episodeId) {
        return UNLOCKED.getOrDefault(user, new LinkedHashSet<>()).contains(episodeId);
    }

    static synchronized void unlock(String user, int episodeId) {
        UNLOCKED.computeIfAbsent(user, k -> new LinkedHashSet<>()).add(episodeId);
    }

    /** The drama an episode belongs to: by movieId/episodeId, or for a partner drama by thirdMovieId/episodeSeq. */
    static Object payMovie(Request req) {
        Drama d = "2".equals(req.param("cpId"))
                ? Data.dramaByThirdId(Long.parseLong("0" + req.param("thirdMovieId").trim()))
                : Data.drama(req.intParam("movieId", -1));
        if (d == null) {
            throw new BackendServer.Fail(1, "短剧不存在");
        }
        int seq = "2".equals(req.param("cpId")) ? req.intParam("episodeSeq", 0) : req.intParam("episodeId", 0) - d.movieId;
        if (seq < 1 || seq > d.totalCnt) {
            throw new BackendServer.Fail(1, "剧集不存在");
        }
        String user = req.user();
        Map<String, Object> account = UserHandlers.account(user);
        Map<String, Object> r = new LinkedHashMap<>();
        synchronized (WatchHandlers.class) {
            int balance = ((Number) account.get("amount")).intValue();
            int cost = seq > d.freeCnt && !unlocked(user, d.movieId + seq) ? d.price : 0;
            if (cost > balance) {
                r.put("status", 1);
                r.put("balance", balance);
                r.put("episodeCost", cost);
                return r;
            }
            account.put("amount", balance - cost);
            unlock(user, d.movieId + seq);
            if (cost > 0) {
                Map<String, Object> spent = new LinkedHashMap<>();
                spent.put("movieId", d.movieId);
                spent.put("name", d.movieName);
                spent.put("imgUrl", d.imgUrl);
                spent.put("updateTime", PayHandlers.now());
                spent.put("totalCost", cost);
                spent.put("latestInfo", "第" + seq + "集");
                PayHandlers.SPENT.computeIfAbsent(user, k -> new ArrayList<>()).add(0, spent);
            }
            r.put("status", 0);
            r.put("balance", balance - cost);
            r.put("episodeCost", cost);
        }
        return r;
    }

    /** An ad watched to the end unlocks the episodes named (episode ids, or partner episode numbers). */
    static Object saveUnlocks(Request req, Drama partner, List<Integer> episodes) {
        if (!"1".equals(req.param("adStatus"))) {
            return "";
        }
        for (int e : episodes) {
            unlock(req.user(), partner == null ? e : partner.movieId + e);
        }
        return "";
    }

    /** The user's liked episodes, newest first, as movie items at that episode. */
    static Object likeList(Request req) {
        List<Integer> liked = new ArrayList<>(ShelfHandlers.set(ShelfHandlers.LIKES, req.user()));
        java.util.Collections.reverse(liked);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int episodeId : liked) {
            Drama d = Data.drama(episodeId / 1000 * 1000);
            if (d != null) {
                Map<String, Object> m = ContentHandlers.movie(d, req.user(), false);
                m.put("episodeId", episodeId);
                m.put("isLike", 1);
                out.add(m);
            }
        }
        return BackendServer.page(out, req.intParam("page", 1), req.intParam("psize", 20));
    }

    static Object chapterAds() {
        int start = Data.appConf.getAsJsonObject("adsCfg").get("adsStartPosition").getAsInt();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("toggleStatus", 1);
        m.put("movieChapterNo", start);
        m.put("movieBannerChapterNo", start);
        return m;
    }

    static Object partnerDramas(Request req) {
        List<Integer> ids = req.intList("ids");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Drama d : Data.byHot()) {
            if (d.cpId != 2 || (!ids.isEmpty() && !ids.contains((int) d.thirdMovieId))
                    || (!req.param("category").isEmpty() && !req.param("category").equals(d.tag))
                    || (!req.param("keyword").isEmpty() && !d.movieName.contains(req.param("keyword")))) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", d.thirdMovieId);
            m.put("title", d.movieName);
            m.put("coverImage", d.imgUrl);
            m.put("status", d.fullFlag == 1 ? 0 : 1);
            m.put("total", d.totalCnt);
            m.put("desc", d.intro);
            m.put("type", d.tag);
            m.put("scriptAuthor", "");
            List<String> eps = new ArrayList<>();
            for (Map<String, Object> e : ContentHandlers.episodes(d, req.user())) {
                eps.add((String) e.get("url"));
            }
            m.put("episodes", eps);
            out.add(m);
        }
        return BackendServer.page(out, req.intParam("page", 1), req.intParam("count", 20));
    }
}
