package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer.Fail;
import backend.BackendServer.Raw;
import backend.BackendServer.Request;
import backend.Data.Channel;
import backend.Data.Drama;
import backend.Data.Section;

/**
 * Content and start endpoints of the backend replacement: app config and menus, theater channels and
 * sections, dramas and episodes, recommendations, rank, hot list, search, partner dramas, update check
 * and the episode media.
 */
public final class ContentHandlers {

    /** Sections embed their first page; the theater then asks for page 2 with this size. */
    static final int SECTION_PAGE = 9;

    static void register() {
        BackendServer.route("/app/config/getAppConf", ContentHandlers::appConf);
        BackendServer.route("/app/pkg/checkAppUpdate", ContentHandlers::checkUpdate);
        BackendServer.route("/app/channel/getList", req -> channelList());
        BackendServer.route("/app/channel/getById", ContentHandlers::channelById);
        BackendServer.route("/app/section/getMovieList", ContentHandlers::sectionMovies);
        BackendServer.route("/app/rank/getMovieList", ContentHandlers::rank);
        BackendServer.route("/app/rec/hot", ContentHandlers::hot);
        BackendServer.route("/app/rec/movieEnd", ContentHandlers::movieEnd);
        BackendServer.route("/app/rec/popWindow", ContentHandlers::popWindow);
        BackendServer.route("/app/rec/shelfBottom", ContentHandlers::shelfBottom);
        BackendServer.route("/app/shelf/recommendList", ContentHandlers::shelfRecommend);
        BackendServer.route("/app/movie/getInfo", ContentHandlers::movieInfo);
        BackendServer.route("/app/movie/getSimpleInfo", ContentHandlers::simpleInfo);
        BackendServer.route("/app/movie/getEpilogueInfo", ContentHandlers::epilogue);
        BackendServer.route("/app/movie/getMovieImgList", req -> coverList());
        BackendServer.route("/app/movie/getThirdInfo", ContentHandlers::thirdInfo);
        BackendServer.route("/app/movie/refreshMovie", ContentHandlers::refreshMovie);
        BackendServer.route("/app/search/getMovieByKeyword", ContentHandlers::search);
        BackendServer.route("/media/*", ContentHandlers::media);
        BackendServer.route("/media/*/*", ContentHandlers::media);
    }

    // ---- rendering in the field names of MovieItem, VideoItem and TheaterBaseItemBean ----

    static String hotValueDesc(long hot) {
        return hot >= 10000 ? String.format(Locale.ROOT, "%.1f万", hot / 10000.0) : String.valueOf(hot);
    }

    public static List<Map<String, Object>> episodes(Drama d, String user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int seq = 1; seq <= d.totalCnt; seq++) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("episodeId", d.movieId + seq);
            e.put("name", "第" + seq + "集");
            e.put("url", Data.base + "/media/" + d.movieId + "/" + seq + ".mp4");
            e.put("coverUrl", d.imgUrl);
            e.put("isFee", seq > d.freeCnt && !WatchHandlers.unlocked(user, d.movieId + seq) ? 1 : 0);
            e.put("price", seq > d.freeCnt ? d.price : 0);
            e.put("isLike", ShelfHandlers.liked(user, d.movieId + seq) ? 1 : 2);
            e.put("likeNum", ShelfHandlers.episodeLikes(d.movieId + seq));
            list.add(e);
        }
        return list;
    }

    /** A drama as MovieItem and TheaterBaseItemBean read it (both key sets in one object). */
    public static Map<String, Object> movie(Drama d, String user, boolean withEpisodes) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("movieId", d.movieId);
        m.put("id", d.movieId);
        m.put("movieName", d.movieName);
        m.put("displayName", d.movieName);
        m.put("intro", d.intro);
        m.put("recommend", d.recommend);
        m.put("tag", d.tag);
        m.put("classifyName", d.classifyName);
        m.put("classifySecondName", d.classifySecondName);
        m.put("imgUrl", d.imgUrl);
        m.put("imageFullUrl", d.imgUrl);
        m.put("bannerImgUrl", d.bannerImgUrl);
        m.put("totalCnt", d.totalCnt);
        m.put("latestEpisode", d.fullFlag == 1 ? "全" + d.totalCnt + "集" : "更新至" + d.totalCnt + "集");
        m.put("fullFlag", d.fullFlag);
        m.put("status", 1);
        m.put("orientation", d.orientation);
        m.put("cpId", d.cpId);
        m.put("thirdMovieId", d.thirdMovieId);
        m.put("firstSid", d.movieId + 1);
        m.put("episodeId", d.movieId + 1);
        m.put("followNum", d.followNum);
        m.put("likeNum", d.likeNum);
        m.put("hotValueDesc", hotValueDesc(d.hot));
        m.put("isInShelf", ShelfHandlers.inShelf(user, d.movieId) ? 1 : 2);
        m.put("isLike", ShelfHandlers.liked(user, d.movieId + 1) ? 1 : 2);
        if (withEpisodes) {
            List<Map<String, Object>> eps = episodes(d, user);
            m.put("list", eps);
            m.put("episodeList", eps);
        }
        return m;
    }

    public static List<Map<String, Object>> movies(List<Drama> list, String user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Drama d : list) {
            out.add(movie(d, user, false));
        }
        return out;
    }

    /** Dramas the home feeds (recommend, hot) play in place: each carries its episodes. */
    static List<Map<String, Object>> playable(List<Drama> list, String user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Drama d : list) {
            out.add(movie(d, user, true));
        }
        return out;
    }

    static Map<String, Object> group(String displayName, String ruleTitle, String ruleContent, List<Map<String, Object>> list, int recId) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("displayName", displayName);
        g.put("ruleTitle", ruleTitle);
        g.put("ruleContent", ruleContent);
        g.put("list", list);
        g.put("tagStatus", 0);
        g.put("movieBaseInfo", 1);
        g.put("recId", recId);
        return g;
    }

    /**
     * Dramas not excluded, those of the same class as {@code like} first, then by plays.
     */
    static List<Drama> related(Drama like, List<Integer> exclude) {
        List<Drama> list = new ArrayList<>();
        for (Drama d : Data.byHot()) {
            if (!exclude.contains(d.movieId) && (like == null || d.movieId != like.movieId)) {
                list.add(d);
            }
        }
        if (like != null && like.classifyName != null) {
            list.sort(Comparator.comparingInt((Drama d) -> like.classifyName.equals(d.classifyName) ? 0 : 1));
        }
        return list;
    }

    static List<Drama> notInShelf(String user) {
        List<Drama> list = new ArrayList<>();
        for (Drama d : Data.byHot()) {
            if (!ShelfHandlers.inShelf(user, d.movieId)) {
                list.add(d);
            }
        }
        return list;
    }

    static Drama require(int movieId) {
        Drama d = Data.drama(movieId);
        if (d == null) {
            throw new Fail(1, "短剧不存在");
        }
        return d;
    }

    // ---- start ----

    static Object appConf(Request req) {
        JsonObject conf = Data.appConf.deepCopy();
        conf.addProperty("requestTime", System.currentTimeMillis());
        return conf;
    }

    /**
     * The update package the server holds (none by default), to a caller that does not say its version
     * or names an older one (verCode, else appVersion "x.y.z"); no data to a current caller.
     */
    static Object checkUpdate(Request req) {
        if (Data.update == null) {
            return null;
        }
        int current = req.intParam("verCode", -1);
        if (current < 0 && !req.param("appVersion").isEmpty()) {
            current = versionNumber(req.param("appVersion"));
        }
        return current < Data.update.get("versionCode").getAsInt() ? Data.update : null;
    }

    static int versionNumber(String name) {
        int n = 0;
        for (String part : name.split("\\.")) {
            try {
                n = n * 100 + Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return n;
    }

    // ---- theater ----

    static Object channelList() {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (Data.class) {
            for (Channel c : Data.CHANNELS) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", c.id);
                m.put("displayName", c.displayName);
                m.put("choice", c.choice);
                list.add(m);
            }
        }
        return list;
    }

    /** A channel with its sections as one group of modules (TheaterListTypeBean type 3, refers as JSON text). */
    static Object channelById(Request req) {
        Channel c = Data.channel(req.intParam("chanId", -1));
        if (c == null) {
            throw new Fail(1, "频道不存在");
        }
        String user = req.user();
        List<Map<String, Object>> modules = new ArrayList<>();
        for (Section s : c.sections) {
            List<Drama> dramas = Data.dramasOf(s);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", s.id);
            m.put("name", s.displayName);
            m.put("displayName", s.displayName);
            m.put("type", s.type);
            m.put("maxCount", s.maxCount);
            m.put("totalCount", dramas.size());
            m.put("tagStatus", s.tagStatus);
            m.put("movieBaseInfo", s.movieBaseInfo);
            m.put("showDisplayName", 1);
            m.put("list", movies(BackendServer.page(dramas, 1, SECTION_PAGE), user));
            modules.add(m);
        }
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("id", c.id);
        group.put("displayName", c.displayName);
        group.put("type", 3);
        group.put("refers", BackendServer.GSON.toJson(modules));
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("id", c.id);
        tab.put("displayName", c.displayName);
        tab.put("choice", c.choice);
        List<Object> groups = new ArrayList<>();
        groups.add(group);
        tab.put("list", groups);
        return tab;
    }

    static Object sectionMovies(Request req) {
        Section s = Data.section(req.intParam("sectionId", -1));
        if (s == null) {
            throw new Fail(1, "栏目不存在");
        }
        int size = req.intParam("pSize", req.intParam("psize", SECTION_PAGE));
        return movies(BackendServer.page(Data.dramasOf(s), req.intParam("page", 1), size), req.user());
    }

    /** A section's dramas ranked by plays (rankId is the section id the theater opens it with). */
    static Object rank(Request req) {
        Section s = Data.section(req.intParam("rankId", -1));
        if (s == null) {
            return new ArrayList<>();
        }
        List<Drama> list = Data.dramasOf(s);
        list.sort(Comparator.comparingLong((Drama d) -> d.hot).reversed());
        return movies(BackendServer.page(list, req.intParam("page", 1), req.intParam("psize", 20)), req.user());
    }

    // ---- recommendations ----

    static Object hot(Request req) {
        List<Drama> top = BackendServer.page(Data.byHot(), 1, 20);
        List<Object> groups = new ArrayList<>();
        groups.add(group("热播榜", Data.hotRule.get("title").getAsString(),
                Data.hotRule.get("content").getAsString(), playable(top, req.user()), 0));
        return groups;
    }

    static Object movieEnd(Request req) {
        Drama cur = require(req.intParam("movieId", -1));
        List<Drama> list = BackendServer.page(related(cur, new ArrayList<>()), 1, 6);
        List<Object> groups = new ArrayList<>();
        groups.add(group("猜你喜欢", null, null, movies(list, req.user()), cur.movieId));
        return groups;
    }

    static Object popWindow(Request req) {
        List<Integer> exclude = req.intList("noMovieIds");
        exclude.add(req.intParam("currMovieId", -1));
        List<Drama> list = BackendServer.page(related(Data.drama(req.intParam("currMovieId", -1)), exclude), 1, 3);
        List<Object> groups = new ArrayList<>();
        if (!list.isEmpty()) {
            groups.add(group("为你推荐", null, null, movies(list, req.user()), req.intParam("currMovieId", 0)));
        }
        return groups;
    }

    static Object shelfBottom(Request req) {
        List<Drama> list = BackendServer.page(notInShelf(req.user()), req.intParam("page", 1), req.intParam("psize", 10));
        List<Object> groups = new ArrayList<>();
        groups.add(group("为你推荐", null, null, movies(list, req.user()), 0));
        return groups;
    }

    static Object shelfRecommend(Request req) {
        return playable(BackendServer.page(notInShelf(req.user()), req.intParam("page", 1), req.intParam("psize", 10)), req.user());
    }

    // ---- dramas ----

    static Object movieInfo(Request req) {
        return movie(require(req.intParam("movieId", -1)), req.user(), true);
    }

    static Object simpleInfo(Request req) {
        List<Drama> list = new ArrayList<>();
        for (int id : req.intList("movieIds")) {
            Drama d = Data.drama(id);
            if (d != null) {
                list.add(d);
            }
        }
        return movies(list, req.user());
    }

    /** The next drama to offer after the current one, leaving out those already offered. */
    static Object epilogue(Request req) {
        List<Integer> exclude = req.intList("noMovieIds");
        List<Drama> list = related(Data.drama(req.intParam("currMovieId", -1)), exclude);
        return list.isEmpty() ? null : movie(list.get(0), req.user(), true);
    }

    static Object coverList() {
        List<String> urls = new ArrayList<>();
        for (Drama d : Data.byHot()) {
            urls.add(d.imgUrl);
        }
        return urls;
    }

    static Object thirdInfo(Request req) {
        Drama d = Data.dramaByThirdId(Long.parseLong("0" + req.param("thirdMovieId").trim()));
        if (d == null) {
            throw new Fail(1, "短剧不存在");
        }
        return movie(d, req.user(), true);
    }

    /**
     * With movieInfos (JSON list of partner dramas in BookInfo's names): registers or updates each and
     * answers how many were stored. Without: the crawl-finished notice, answered with the number of
     * partner dramas known.
     */
    static Object refreshMovie(Request req) {
        if (req.param("movieInfos").isEmpty()) {
            int n = 0;
            synchronized (Data.class) {
                for (Drama d : Data.DRAMAS.values()) {
                    n += d.cpId == 2 ? 1 : 0;
                }
            }
            return n;
        }
        JsonObject[] infos = BackendServer.GSON.fromJson(req.param("movieInfos"), JsonObject[].class);
        for (JsonObject o : infos) {
            Drama d = new Drama();
            d.thirdMovieId = o.has("thirdId") ? o.get("thirdId").getAsLong() : 0;
            d.movieName = str(o, "name");
            d.intro = str(o, "intro");
            d.recommend = str(o, "recommend");
            d.tag = str(o, "tag");
            d.classifyName = d.tag;
            d.imgUrl = str(o, "imgUrl");
            d.totalCnt = o.has("totalCnt") ? o.get("totalCnt").getAsInt() : 0;
            d.fullFlag = o.has("fullFlag") ? o.get("fullFlag").getAsInt() : 1;
            d.cpId = o.has("cpId") ? o.get("cpId").getAsInt() : 2;
            Data.putThird(d);
        }
        return infos.length;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    // ---- search ----

    /** Dramas whose name, tag, class or intro hold the keyword, name matches first, then by plays. */
    static Object search(Request req) {
        String kw = req.param("keyword").trim().toLowerCase(Locale.ROOT);
        if (kw.isEmpty()) {
            throw new Fail(1, "请输入搜索内容");
        }
        List<Drama> found = new ArrayList<>();
        for (Drama d : Data.byHot()) {
            if (has(d.movieName, kw) || has(d.tag, kw) || has(d.classifyName, kw) || has(d.classifySecondName, kw) || has(d.intro, kw)) {
                found.add(d);
            }
        }
        found.sort(Comparator.comparingInt((Drama d) -> has(d.movieName, kw) ? 0 : 1));
        String user = req.user();
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("count", found.size());
        page.put("list", movies(BackendServer.page(found, req.intParam("page", 1), req.intParam("pSize", 20)), user));
        page.put("recommendList", found.isEmpty() ? movies(BackendServer.page(Data.byHot(), 1, 6), user) : new ArrayList<>());
        return page;
    }

    static boolean has(String text, String kw) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(kw);
    }

    // ---- media ----

    /**
     * Every episode plays the one short clip shipped beside data.json; every image is one plain
     * cover; an update package is the small placeholder package.apk.
     */
    static Object media(Request req) throws IOException {
        boolean image = req.path.endsWith(".png");
        boolean apk = req.path.endsWith(".apk");
        try (InputStream in = Data.class.getResourceAsStream(image ? "cover.png" : apk ? "package.apk" : "episode.mp4")) {
            return new Raw(in.readAllBytes(), image ? "image/png" : apk ? "application/vnd.android.package-archive" : "video/mp4");
        }
    }
}
