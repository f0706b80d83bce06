package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Request;
import backend.Data.Drama;

/**
 * Browsing endpoints of the backend replacement: the hot search words (the most played dramas'
 * names, the top three marked hot) and the recommendation groups shown on the search page (the
 * most played, then one group per class), a drama's shelf state and the cloud shelf (the episode
 * a user is at in each drama).
 */
public final class BrowseHandlers {

    static final int HOT_WORDS = 20;
    static final int GROUP_SIZE = 10;

    static void register() {
        BackendServer.route("/app/search/getHotWord", req -> hotWords());
        BackendServer.route("/app/search/recommend", BrowseHandlers::recommend);
        BackendServer.route("/app/shelf/getShelfInfo", BrowseHandlers::shelfInfo);
        BackendServer.route("/app/cloudyShelf/save", BrowseHandlers::cloudSave);
        BackendServer.route("/app/cloudyShelf/delete", BrowseHandlers::cloudDelete);
    }

    /** Per user, the episode last saved to the cloud shelf for each drama. */
    static final Map<String, Map<Integer, Integer>> CLOUD = new HashMap<>();

    static synchronized Map<Integer, Integer> cloud(String user) {
        return CLOUD.computeIfAbsent(user, u -> new LinkedHashMap<>());
    }

    static Object cloudSave(Request req) {
        Drama d = ContentHandlers.require(req.intParam("bookId", -1));
        synchronized (BrowseHandlers.class) {
            cloud(req.user()).put(d.movieId, req.intParam("chapterId", d.movieId + 1));
        }
        return null;
    }

    static Object cloudDelete(Request req) {
        synchronized (BrowseHandlers.class) {
            for (int id : req.intList("bookIds")) {
                cloud(req.user()).remove(id);
            }
        }
        return null;
    }

    /**
     * A drama's shelf state for the user (cpId 2: movieId is the partner's id): in shelf or not,
     * and the episode to resume, from the cloud shelf, else the first.
     */
    static Object shelfInfo(Request req) {
        Drama d = req.intParam("cpId", 1) == 2
                ? Data.dramaByThirdId(Long.parseLong("0" + req.param("movieId").trim()))
                : Data.drama(req.intParam("movieId", -1));
        if (d == null) {
            throw new BackendServer.Fail(1, "短剧不存在");
        }
        String user = req.user();
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("movieId", d.movieId);
        info.put("thirdMovieId", d.thirdMovieId);
        info.put("followNum", d.followNum);
        info.put("isInShelf", ShelfHandlers.inShelf(user, d.movieId) ? 1 : 2);
        synchronized (BrowseHandlers.class) {
            info.put("episodeId", cloud(user).getOrDefault(d.movieId, d.movieId + 1));
        }
        return info;
    }

    /** In SearchHotWordBean's names: id, word, level (3 = hot). */
    static Object hotWords() {
        List<Map<String, Object>> words = new ArrayList<>();
        for (Drama d : BackendServer.page(Data.byHot(), 1, HOT_WORDS)) {
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("id", d.movieId);
            w.put("word", d.movieName);
            w.put("level", words.size() < 3 ? 3 : 1);
            words.add(w);
        }
        return words;
    }

    static Object recommend(Request req) {
        String user = req.user();
        List<Drama> hot = Data.byHot();
        List<Object> groups = new ArrayList<>();
        groups.add(ContentHandlers.group("热搜榜", null, null, ContentHandlers.movies(BackendServer.page(hot, 1, GROUP_SIZE), user), 1));
        Map<String, List<Drama>> byClass = new LinkedHashMap<>();
        for (Drama d : hot) {
            if (d.classifyName != null) {
                byClass.computeIfAbsent(d.classifyName, k -> new ArrayList<>()).add(d);
            }
        }
        int recId = 2;
        for (Map.Entry<String, List<Drama>> e : byClass.entrySet()) {
            groups.add(ContentHandlers.group(e.getKey() + "榜", null, null,
                    ContentHandlers.movies(BackendServer.page(e.getValue(), 1, GROUP_SIZE), user), recId++));
        }
        return groups;
    }
}
