package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Request;
import backend.Data.Drama;

/**
 * Watching: the partner drama catalogue the ByteDance drama SDK stand-in reads (/dp/drama/list: the
 * partner dramas, by ids, category or keyword, each with its episodes' media urls).
 */
final class WatchHandlers {

    private WatchHandlers() {
    }

    static void register() {
        BackendServer.route("/dp/drama/list", WatchHandlers::partnerDramas);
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
