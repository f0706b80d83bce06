package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Raw;
import backend.BackendServer.Request;

/**
 * Stands in for the in-house HTTP ad exchanges the API partners call (ad services, not rebuilt).
 * Each answers its request path with one plain ad in that protocol's own format, built from the
 * request: the slot it names, its size and a price one above its floor. A request without a slot
 * gets the protocol's no-bid answer. Tracking and win-notice URLs in the ads point at
 * /exchange/track/..., whose hits are kept in {@link #TRACKED}.
 */
public final class ExchangeHandlers {

    public static final List<String> TRACKED = Collections.synchronizedList(new ArrayList<>());

    private static final String TRACK = "http://track.exchange.example/exchange/track/";

    static void register() {
        BackendServer.route("/examplemedia", ExchangeHandlers::meituan);
        BackendServer.route("/api/dsp/bid/mrk_union", ExchangeHandlers::pdd);
        BackendServer.route("/api", ExchangeHandlers::bx);
        BackendServer.route("/exchange/track/*", ExchangeHandlers::track);
    }

    private static String image(Request req) {
        return Data.base + "/media/cover.png";
    }

    private static Raw json(JsonObject o) {
        return new Raw(o.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static JsonArray urls(String kind, String slot) {
        JsonArray a = new JsonArray();
        a.add(TRACK + kind + "?slot=" + slot);
        return a;
    }

    private static int intOf(JsonObject o, String name) {
        JsonElement e = o.get(name);
        try {
            return e == null || e.isJsonNull() ? 0 : (int) e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private static String strOf(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Pinduoduo (JSON): {id, tagid, bidfloor, w, h} answered with seatbid[].bid[] and adm; nbr 16 without a tag. */
    static Object pdd(Request req) {
        JsonObject in = JsonParser.parseString(req.body.isEmpty() ? "{}" : req.body).getAsJsonObject();
        String tag = strOf(in, "tagid");
        JsonObject out = new JsonObject();
        out.addProperty("request_id", strOf(in, "id"));
        JsonArray seats = new JsonArray();
        if (tag.isEmpty()) {
            out.addProperty("nbr", 16);
            out.addProperty("nbt", 0);
        } else {
            out.addProperty("nbr", 0);
            JsonObject adm = new JsonObject();
            adm.addProperty("width", intOf(in, "w"));
            adm.addProperty("height", intOf(in, "h"));
            adm.addProperty("title", "Ad " + tag);
            adm.addProperty("desc", "Ad");
            adm.addProperty("icon_url", image(req));
            JsonArray images = new JsonArray();
            images.add(image(req));
            adm.add("image_url", images);
            JsonObject bid = new JsonObject();
            bid.addProperty("bid", "pdd-" + tag);
            bid.addProperty("impid", strOf(in, "id"));
            bid.addProperty("price", intOf(in, "bidfloor") + 1);
            bid.addProperty("tagid", tag);
            bid.addProperty("nurl", TRACK + "win?slot=" + tag);
            bid.add("iurl", urls("imp", tag));
            bid.add("curl", urls("click", tag));
            bid.addProperty("click_url", TRACK + "landing?slot=" + tag);
            bid.add("adm", adm);
            JsonObject seat = new JsonObject();
            JsonArray bids = new JsonArray();
            bids.add(bid);
            seat.add("bid", bids);
            seats.add(seat);
        }
        out.add("seatbid", seats);
        return json(out);
    }

    /** BX (OpenRTB-like JSON): imp[0] {id, tagid, bidfloor, w, h} answered with a native ad; empty seatbid without a tag. */
    static Object bx(Request req) {
        JsonObject in = JsonParser.parseString(req.body.isEmpty() ? "{}" : req.body).getAsJsonObject();
        JsonObject out = new JsonObject();
        out.addProperty("requestid", strOf(in, "id"));
        JsonArray seats = new JsonArray();
        JsonArray imps = in.has("imp") && in.get("imp").isJsonArray() ? in.getAsJsonArray("imp") : new JsonArray();
        JsonObject imp = imps.size() > 0 ? imps.get(0).getAsJsonObject() : new JsonObject();
        String tag = strOf(imp, "tagid");
        if (!tag.isEmpty()) {
            JsonObject img = new JsonObject();
            img.addProperty("imageurl", image(req));
            img.addProperty("w", intOf(imp, "w"));
            img.addProperty("h", intOf(imp, "h"));
            JsonArray images = new JsonArray();
            images.add(img);
            JsonObject nativeAd = new JsonObject();
            nativeAd.addProperty("title", "Ad " + tag);
            nativeAd.addProperty("desc", "Ad");
            nativeAd.add("images", images);
            JsonObject bid = new JsonObject();
            bid.addProperty("impid", strOf(imp, "id"));
            bid.addProperty("adid", "bx-" + tag);
            bid.addProperty("price", intOf(imp, "bidfloor") + 1);
            bid.addProperty("nurl", TRACK + "win?slot=" + tag);
            bid.add("native_ad", nativeAd);
            bid.add("imp", urls("imp", tag));
            bid.add("clk", urls("click", tag));
            bid.addProperty("clickaction", 0);
            bid.addProperty("landing", TRACK + "landing?slot=" + tag);
            JsonArray bids = new JsonArray();
            bids.add(bid);
            JsonObject seat = new JsonObject();
            seat.add("bid", bids);
            seats.add(seat);
        }
        out.add("seatbid", seats);
        return json(out);
    }

    /**
     * Meituan RTB (protobuf). Reads RtbRequest {1 request_id, 5 device {9 screen_size {1 w, 2 h}},
     * 8 ad_slot {1 slot_id, 2 bid_floor}} and answers RtbResponse {1 request_id, 2 bid {1 ad}};
     * a request without a slot id gets no bid.
     */
    static Object meituan(Request req) throws IOException {
        String requestId = "";
        String slot = "";
        int floor = 0;
        int[] size = {0, 0};
        CodedInputStream in = CodedInputStream.newInstance(req.bytes);
        for (int tag; (tag = in.readTag()) != 0; ) {
            switch (tag >>> 3) {
                case 1:
                    requestId = in.readString();
                    break;
                case 5:
                    size = screenSize(in.readByteArray(), size);
                    break;
                case 8:
                    CodedInputStream s = CodedInputStream.newInstance(in.readByteArray());
                    for (int t; (t = s.readTag()) != 0; ) {
                        if (t >>> 3 == 1) {
                            slot = s.readString();
                        } else if (t >>> 3 == 2) {
                            floor = s.readInt32();
                        } else {
                            s.skipField(t);
                        }
                    }
                    break;
                default:
                    in.skipField(tag);
            }
        }
        final String slotId = slot;
        final int price = floor + 1;
        final int[] wh = size;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeString(1, requestId);
        if (!slotId.isEmpty()) {
            out.writeByteArray(2, bytesOf(bid -> bid.writeByteArray(1, bytesOf(ad -> {
                ad.writeString(1, "Ad " + slotId);
                ad.writeString(2, "Ad");
                ad.writeString(3, image(req));
                ad.writeString(4, image(req));
                ad.writeByteArray(5, bytesOf(s -> {
                    s.writeInt32(1, wh[0]);
                    s.writeInt32(2, wh[1]);
                }));
                ad.writeInt32(7, price);
                ad.writeEnum(8, 1);
                ad.writeString(9, TRACK + "landing?slot=" + slotId);
                ad.writeString(12, TRACK + "imp?slot=" + slotId);
                ad.writeString(13, TRACK + "click?slot=" + slotId);
                ad.writeString(14, TRACK + "win?slot=" + slotId);
            }))));
        }
        out.flush();
        return new Raw(bytes.toByteArray(), "application/x-protobuf");
    }

    private interface Writer {
        void write(CodedOutputStream out) throws IOException;
    }

    private static byte[] bytesOf(Writer w) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        w.write(out);
        out.flush();
        return bytes.toByteArray();
    }

    private static int[] screenSize(byte[] device, int[] def) throws IOException {
        CodedInputStream d = CodedInputStream.newInstance(device);
        for (int t; (t = d.readTag()) != 0; ) {
            if (t >>> 3 != 9) {
                d.skipField(t);
                continue;
            }
            int[] wh = {0, 0};
            CodedInputStream s = CodedInputStream.newInstance(d.readByteArray());
            for (int u; (u = s.readTag()) != 0; ) {
                if (u >>> 3 == 1 || u >>> 3 == 2) {
                    wh[(u >>> 3) - 1] = s.readInt32();
                } else {
                    s.skipField(u);
                }
            }
            return wh;
        }
        return def;
    }

    /** A tracking, win-notice or landing hit: kept, answered with an empty body. */
    static Object track(Request req) {
        String kind = req.path.substring(req.path.lastIndexOf('/') + 1);
        TRACKED.add(kind + "?" + queryOf(req.params));
        return new Raw(new byte[0], "text/plain");
    }

    private static String queryOf(Map<String, String> params) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            b.append(b.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return b.toString();
    }
}
