package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend replacement's content, loaded from backend/data.json (shipped beside this class):
 * dramas with their episodes, theater channels and their sections, the app config, the update
 * package (none by default; a run may put one in {@link #update}) and one ad placement config per
 * site. "{base}" in any text becomes this server's address.
 */
public final class Data {

    public static final class Drama {
        public int movieId;
        public String movieName;
        public String intro;
        public String recommend;
        public String tag;
        public String classifyName;
        public String classifySecondName;
        public String imgUrl;
        public String bannerImgUrl;
        /** Episodes; the first {@link #freeCnt} are free, the rest cost {@link #price} coins each. */
        public int totalCnt;
        public int freeCnt;
        public int price;
        /** 1 finished, 2 still updating. */
        public int fullFlag;
        /** 1 own content, 2 partner SDK drama (thirdMovieId set). */
        public int cpId = 1;
        public long thirdMovieId;
        public int orientation;
        /** Plays; rank and hot lists are ordered by it. */
        public long hot;
        public long followNum;
        public long likeNum;
    }

    public static final class Section {
        public int id;
        public String displayName;
        /** Module type the theater lays out: 3 three per row, 2 one per row. */
        public int type;
        public int maxCount;
        public int tagStatus;
        public int movieBaseInfo;
        public List<Integer> movies = new ArrayList<>();
    }

    public static final class Channel {
        public int id;
        public String displayName;
        public int choice;
        public List<Section> sections = new ArrayList<>();
    }

    static final class File {
        JsonObject appConf;
        JsonObject update;
        JsonObject hotRule;
        List<Drama> dramas;
        List<Channel> channels;
        Map<String, JsonObject> adSites;
    }

    public static String base;
    public static JsonObject appConf;
    public static JsonObject update;
    public static JsonObject hotRule;
    public static final Map<Integer, Drama> DRAMAS = new LinkedHashMap<>();
    public static final List<Channel> CHANNELS = new ArrayList<>();
    public static final Map<Integer, JsonObject> AD_SITES = new LinkedHashMap<>();

    static synchronized void load(String serverBase) throws IOException {
        base = serverBase;
        String text;
        try (InputStream in = Data.class.getResourceAsStream("data.json")) {
            if (in == null) {
                throw new IOException("backend/data.json is not on the class path");
            }
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", serverBase);
        }
        File f = BackendServer.GSON.fromJson(text, File.class);
        appConf = f.appConf;
        update = f.update;
        hotRule = f.hotRule;
        DRAMAS.clear();
        for (Drama d : f.dramas) {
            DRAMAS.put(d.movieId, d);
        }
        CHANNELS.clear();
        CHANNELS.addAll(f.channels);
        AD_SITES.clear();
        for (Map.Entry<String, JsonObject> e : f.adSites.entrySet()) {
            AD_SITES.put(Integer.parseInt(e.getKey()), e.getValue());
        }
    }

    public static synchronized Drama drama(int movieId) {
        return DRAMAS.get(movieId);
    }

    public static synchronized Drama dramaByThirdId(long thirdMovieId) {
        for (Drama d : DRAMAS.values()) {
            if (d.thirdMovieId != 0 && d.thirdMovieId == thirdMovieId) {
                return d;
            }
        }
        return null;
    }

    /** Every drama, most played first. */
    public static synchronized List<Drama> byHot() {
        List<Drama> list = new ArrayList<>(DRAMAS.values());
        list.sort(Comparator.comparingLong((Drama d) -> d.hot).reversed());
        return list;
    }

    public static synchronized Section section(int id) {
        for (Channel c : CHANNELS) {
            for (Section s : c.sections) {
                if (s.id == id) {
                    return s;
                }
            }
        }
        return null;
    }

    public static synchronized Channel channel(int id) {
        for (Channel c : CHANNELS) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** The section's dramas in the section's order, unknown ids left out. */
    public static synchronized List<Drama> dramasOf(Section s) {
        List<Drama> list = new ArrayList<>();
        for (int id : s.movies) {
            Drama d = DRAMAS.get(id);
            if (d != null) {
                list.add(d);
            }
        }
        return list;
    }

    /** Adds a partner drama or updates the one with the same third-party id; returns it. */
    public static synchronized Drama putThird(Drama d) {
        Drama old = dramaByThirdId(d.thirdMovieId);
        if (old != null) {
            d.movieId = old.movieId;
            d.hot = old.hot;
            d.followNum = old.followNum;
            d.likeNum = old.likeNum;
        } else {
            int max = 0;
            for (int id : DRAMAS.keySet()) {
                max = Math.max(max, id);
            }
            // episode ids are movieId + seq, so movie ids are a thousand apart
            d.movieId = (max / 1000 + 1) * 1000;
        }
        DRAMAS.put(d.movieId, d);
        return d;
    }
}
