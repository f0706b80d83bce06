package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import coroutine.task.flow.net.HostRewrite;

/**
 * Stand-in for the ByteDance short-drama SDK entry (DPSdk). Its drama catalogue is the partner's
 * content service, here the backend replacement's /dp/drama/list (through the host setting); the
 * drama-detail widget plays the episodes with the app's own PlayerView ({@link DPDramaDetailFragment}).
 */
public final class DPSdk {

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String message);
    }

    static final String HOST = "https://dp.partner.example";
    static Context context;
    static DPSdkConfig config;
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DPSdk() {
    }

    /**
     * settingFile is ignored in this stub; the real SDK reads its settings from that asset file.
     */
    public static void init(Context ctx, String settingFile, DPSdkConfig cfg) {
        context = ctx == null ? null : ctx.getApplicationContext();
        config = cfg;
    }

    public static void start(StartListener listener) {
        boolean ok = context != null;
        if (listener != null) {
            listener.onStartComplete(ok, ok ? "" : "DPSdk not initialised");
        }
    }

    public static IDPWidgetFactory factory() {
        return FACTORY;
    }

    /** Dramas from the partner catalogue matching the query (ids, category or keyword), on a worker thread. */
    static void query(String query, IDPWidgetFactory.DramaCallback callback) {
        new Thread(() -> {
            try {
                List<DPDrama> list = new ArrayList<>();
                for (JsonElement e : fetch(query)) {
                    list.add(toDrama(e.getAsJsonObject()));
                }
                MAIN.post(() -> callback.onSuccess(list, new HashMap<>()));
            } catch (Exception e) {
                MAIN.post(() -> callback.onError(-1, String.valueOf(e.getMessage())));
            }
        }).start();
    }

    static JsonArray fetch(String query) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(HostRewrite.rewrite(HOST + "/dp/drama/list?" + query)).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try (InputStream in = conn.getInputStream()) {
            JsonObject body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (body.get("code").getAsInt() != 0) {
                throw new IllegalStateException(body.get("msg").getAsString());
            }
            return body.getAsJsonArray("data");
        } finally {
            conn.disconnect();
        }
    }

    static DPDrama toDrama(JsonObject o) {
        DPDrama d = new DPDrama();
        d.id = o.get("id").getAsLong();
        d.title = o.get("title").getAsString();
        d.coverImage = o.get("coverImage").getAsString();
        d.status = o.get("status").getAsInt();
        d.total = o.get("total").getAsInt();
        d.index = 1;
        d.desc = o.get("desc").getAsString();
        d.type = o.get("type").getAsString();
        d.scriptAuthor = o.get("scriptAuthor").getAsString();
        return d;
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static final IDPWidgetFactory FACTORY = new IDPWidgetFactory() {
        @Override
        public IDPWidget createDraw(DPWidgetDrawParams params) {
            return new DPDramaDetailFragment.Widget(0, 1, params.dramaDetailConfig, params.listener);
        }

        @Override
        public IDPWidget createDramaDetail(DPWidgetDramaDetailParams params) {
            return new DPDramaDetailFragment.Widget(params.id, params.index, params.detailConfig, null);
        }

        @Override
        public void requestDrama(List<Long> ids, DramaCallback callback) {
            StringBuilder sb = new StringBuilder();
            for (Long id : ids) {
                sb.append(sb.length() == 0 ? "" : ",").append(id);
            }
            query("ids=" + sb, callback);
        }

        @Override
        public void requestDramaByCategory(String category, int page, int count, DramaCallback callback) {
            query("category=" + enc(category) + "&page=" + page + "&count=" + count, callback);
        }

        @Override
        public void requestDramaCategoryList(DramaCategoryCallback callback) {
            query("", new DramaCallback() {
                @Override
                public void onError(int code, String msg) {
                    callback.onError(code, msg);
                }

                @Override
                public void onSuccess(List<? extends DPDrama> list, Map<String, Object> extra) {
                    List<String> names = new ArrayList<>();
                    for (DPDrama d : list) {
                        if (!names.contains(d.type)) {
                            names.add(d.type);
                        }
                    }
                    callback.onSuccess(names);
                }
            });
        }

        @Override
        public void searchDrama(String keyword, boolean fuzzy, int page, int count, DramaCallback callback) {
            query("keyword=" + enc(keyword) + "&page=" + page + "&count=" + count, callback);
        }
    };
}
