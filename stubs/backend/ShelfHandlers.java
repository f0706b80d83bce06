package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.BackendServer.Fail;
import backend.BackendServer.Request;
import backend.Data.Drama;

/**
 * Shelf (followed dramas) and like endpoints of the backend replacement: per user a shelf of dramas
 * (newest first) and a set of liked episodes, kept in memory.
 */
public final class ShelfHandlers {

    static final Map<String, LinkedHashSet<Integer>> SHELVES = new HashMap<>();
    /** Liked episode ids per user. */
    static final Map<String, LinkedHashSet<Integer>> LIKES = new HashMap<>();
    static final Map<Integer, Integer> EPISODE_LIKES = new HashMap<>();

    static void register() {
        BackendServer.route("/app/shelf/save", ShelfHandlers::save);
        BackendServer.route("/app/shelf/delete", ShelfHandlers::delete);
        BackendServer.route("/app/shelf/getAllList", ShelfHandlers::list);
        BackendServer.route("/app/movie/like", req -> like(req, true));
        BackendServer.route("/app/movie/cancelLike", req -> like(req, false));
        BackendServer.route("/app/movie/getLikeInfo", ShelfHandlers::likeInfo);
    }

    static synchronized Set<Integer> set(Map<String, LinkedHashSet<Integer>> sets, String user) {
        return sets.computeIfAbsent(user, u -> new LinkedHashSet<>());
    }

    public static synchronized boolean inShelf(String user, int movieId) {
        return set(SHELVES, user).contains(movieId);
    }

    public static synchronized boolean liked(String user, int episodeId) {
        return set(LIKES, user).contains(episodeId);
    }

    public static synchronized int episodeLikes(int episodeId) {
        return EPISODE_LIKES.getOrDefault(episodeId, 0);
    }

    /** Likes or unlikes an episode for the user; the drama's and the episode's counts follow. */
    static Object like(Request req, boolean like) {
        Drama d = ContentHandlers.require(req.intParam("movieId", -1));
        int episodeId = req.intParam("episodeId", -1);
        synchronized (ShelfHandlers.class) {
            Set<Integer> likes = set(LIKES, req.user());
            if (like ? likes.add(episodeId) : likes.remove(episodeId)) {
                int step = like ? 1 : -1;
                d.likeNum += step;
                EPISODE_LIKES.merge(episodeId, step, Integer::sum);
            }
        }
        return null;
    }

    /** A partner drama episode's like state (thirdMovieId and seq). */
    static Object likeInfo(Request req) {
        Drama d = Data.dramaByThirdId(Long.parseLong("0" + req.param("thirdMovieId").trim()));
        if (d == null) {
            throw new Fail(1, "短剧不存在");
        }
        int episodeId = d.movieId + req.intParam("seq", 1);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("episodeId", episodeId);
        info.put("likeNum", episodeLikes(episodeId));
        info.put("isLike", liked(req.user(), episodeId) ? 1 : 2);
        info.put("movieId", d.movieId);
        info.put("thirdMovieId", d.thirdMovieId);
        return info;
    }

    /** Adds the drama to the user's shelf (moved to the front if there) and answers it as shelved. */
    static Object save(Request req) {
        Drama d = ContentHandlers.require(req.intParam("movieId", -1));
        String user = req.user();
        synchronized (ShelfHandlers.class) {
            Set<Integer> shelf = set(SHELVES, user);
            if (shelf.remove(d.movieId)) {
                shelf.add(d.movieId);
            } else {
                shelf.add(d.movieId);
                d.followNum++;
            }
        }
        return ContentHandlers.movie(d, user, false);
    }

    static Object delete(Request req) {
        String user = req.user();
        synchronized (ShelfHandlers.class) {
            Set<Integer> shelf = set(SHELVES, user);
            for (int id : req.intList("movieIds")) {
                Drama d = Data.drama(id);
                if (shelf.remove(id) && d != null && d.followNum > 0) {
                    d.followNum--;
                }
            }
        }
        return null;
    }

    /** The user's shelf, newest first; cpId 2 keeps partner dramas only, 1 keeps own dramas only. */
    static Object list(Request req) {
        String user = req.user();
        int cp = req.intParam("cpId", 0);
        List<Integer> ids;
        synchronized (ShelfHandlers.class) {
            ids = new ArrayList<>(set(SHELVES, user));
        }
        List<Drama> list = new ArrayList<>();
        for (int i = ids.size() - 1; i >= 0; i--) {
            Drama d = Data.drama(ids.get(i));
            if (d != null && (cp == 0 || d.cpId == cp)) {
                list.add(d);
            }
        }
        return ContentHandlers.movies(list, user);
    }
}
