package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Request;

/**
 * Stats and report sink of the backend replacement: BI events (/dj/.../create.do, /api/bus/create),
 * ad logs (/app/notify/v3/.../create, /api/advertisement/createBatch) and crash uploads. Every report
 * is stored in {@link #RECORDS}, where tests read what the app sent.
 */
public final class StatsHandlers {

    /** One received report: the path, its parameters and the raw body. */
    public static final class Record {
        public final String path;
        public final Map<String, String> params;
        public final String body;

        Record(String path, Map<String, String> params, String body) {
            this.path = path;
            this.params = params;
            this.body = body;
        }
    }

    public static final List<Record> RECORDS = Collections.synchronizedList(new ArrayList<>());

    static void register() {
        BackendServer.route("/dj/*/create.do", StatsHandlers::store);
        BackendServer.route("/dj/login/create.do", StatsHandlers::login);
        BackendServer.route("/api/bus/create", StatsHandlers::store);
        BackendServer.route("/api/bus/createSyncly", StatsHandlers::store);
        BackendServer.route("/app/notify/v3/*/create", StatsHandlers::store);
        BackendServer.route("/api/advertisement/createBatch", StatsHandlers::store);
        BackendServer.route("/upload/crash", StatsHandlers::store);
    }

    static Object store(Request req) {
        RECORDS.add(new Record(req.path, req.params, req.body));
        return null;
    }

    /** The device login report, answered with the device's channel, udid and activity tags (BiLoginResultBean.LoginInfo). */
    static Object login(Request req) {
        store(req);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("channelId", req.params.get("channelId"));
        info.put("udid", req.params.containsKey("udid") ? req.param("udid") : req.user());
        // the device's activity tags: a device the backend knows no activity of is tag 1
        info.put("activeTags", Collections.singletonList(1));
        return info;
    }

    /** The reports received on paths ending with the given tail. */
    public static List<Record> received(String tail) {
        List<Record> list = new ArrayList<>();
        synchronized (RECORDS) {
            for (Record r : RECORDS) {
                if (r.path.endsWith(tail)) {
                    list.add(r);
                }
            }
        }
        return list;
    }
}
