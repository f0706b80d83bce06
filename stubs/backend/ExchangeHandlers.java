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
        BackendServer.route("/a/pb", ExchangeHandlers::youjing);
        BackendServer.route("/c/req", ExchangeHandlers::kdxf);
        BackendServer.route("/ads/jixin/request", req -> group(req, "jx"));
        BackendServer.route("/adGet", req -> group(req, "360"));
        BackendServer.route("/wave/get_ads", ExchangeHandlers::wave);
        BackendServer.route("/open_api/2.0/rmp/device/res_pos_show", ExchangeHandlers::jdtg);
        BackendServer.route("/aggregate/h5", ExchangeHandlers::aggregate);
        BackendServer.route("/ad/zui/request.do", ExchangeHandlers::lenovo);
        BackendServer.route("/app/ad/conf/getApiAd", ExchangeHandlers::ownDsp);
        BackendServer.route("/union/ads/v1/api/adReq", ExchangeHandlers::heytap);
        BackendServer.route("/u/api/v1/reqAd", ExchangeHandlers::vivo);
        BackendServer.route("/ppsadx/getResult", ExchangeHandlers::huawei);
        BackendServer.route("/ssp/agg/test", ExchangeHandlers::tairui);
        BackendServer.route("/getad/request/api", ExchangeHandlers::jumo);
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

    /**
     * BX (OpenRTB-like JSON): imp[0] {id, tagid, bidfloor, w, h} answered with a native ad, with its app where the
     * placement's data describes a download ad; empty seatbid without a tag.
     */
    static Object bx(Request req) {
        JsonObject in = JsonParser.parseString(req.body.isEmpty() ? "{}" : req.body).getAsJsonObject();
        JsonObject out = new JsonObject();
        out.addProperty("errorcode", 0);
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
            JsonObject app = appOf(tag);
            if (app != null) {
                bid.add("app", app);
            }
            JsonArray bids = new JsonArray();
            bids.add(bid);
            JsonObject seat = new JsonObject();
            seat.add("bid", bids);
            seats.add(seat);
        }
        out.add("seatbid", seats);
        return json(out);
    }

    /** The app the placement's download ad promotes, as its data describes it ("app", in BX's fields); null for other ads. */
    private static JsonObject appOf(String placeId) {
        for (JsonObject item : AdsHandlers.siteItems()) {
            if (placeId.equals(strOf(item, "placeId")) && item.has("app")) {
                return item.getAsJsonObject("app").deepCopy();
            }
        }
        return null;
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

    private static JsonObject body(Request req) {
        JsonElement e = JsonParser.parseString(req.body.isEmpty() ? "{}" : req.body);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject first(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e != null && e.isJsonArray() && e.getAsJsonArray().size() > 0 && e.getAsJsonArray().get(0).isJsonObject()) {
            return e.getAsJsonArray().get(0).getAsJsonObject();
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject image(Request req, int w, int h) {
        JsonObject img = new JsonObject();
        img.addProperty("url", image(req));
        img.addProperty("width", w);
        img.addProperty("height", h);
        return img;
    }

    /**
     * Youjing (protobuf SSRtbBidding): reads BidRequest {1 id, 4 imp {2 tag_id, 5 bid_floor,
     * 6 asset {2 width, 3 height}}} and answers BidResponse {1 id, 2 seat_bid {1 bid}}; no seat bid
     * without a tag id.
     */
    static Object youjing(Request req) throws IOException {
        String id = "";
        String tag = "";
        int floor = 0;
        int[] wh = {0, 0};
        CodedInputStream in = CodedInputStream.newInstance(req.bytes);
        for (int t; (t = in.readTag()) != 0; ) {
            if (t >>> 3 == 1) {
                id = in.readString();
            } else if (t >>> 3 == 4) {
                CodedInputStream imp = CodedInputStream.newInstance(in.readByteArray());
                for (int u; (u = imp.readTag()) != 0; ) {
                    if (u >>> 3 == 2) {
                        tag = imp.readString();
                    } else if (u >>> 3 == 5) {
                        floor = imp.readInt32();
                    } else if (u >>> 3 == 6) {
                        CodedInputStream a = CodedInputStream.newInstance(imp.readByteArray());
                        for (int v; (v = a.readTag()) != 0; ) {
                            if (v >>> 3 == 2 || v >>> 3 == 3) {
                                wh[(v >>> 3) - 2] = a.readInt32();
                            } else {
                                a.skipField(v);
                            }
                        }
                    } else {
                        imp.skipField(u);
                    }
                }
            } else {
                in.skipField(t);
            }
        }
        final String slot = tag;
        final int price = floor + 1;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeString(1, id);
        if (!slot.isEmpty()) {
            out.writeByteArray(2, bytesOf(seat -> seat.writeByteArray(1, bytesOf(bid -> {
                bid.writeString(1, "yj-" + slot);
                bid.writeFloat(2, price);
                bid.writeString(3, TRACK + "win?slot=" + slot);
                bid.writeByteArray(4, bytesOf(adm -> {
                    adm.writeString(1, "Ad " + slot);
                    adm.writeString(2, "Ad");
                    adm.writeByteArray(3, bytesOf(i -> i.writeString(1, image(req))));
                    adm.writeByteArray(4, bytesOf(i -> {
                        i.writeString(1, image(req));
                        i.writeInt32(2, wh[0]);
                        i.writeInt32(3, wh[1]);
                    }));
                    adm.writeInt32(7, 1);
                    adm.writeString(9, TRACK + "landing?slot=" + slot);
                }));
                bid.writeString(5, TRACK + "imp?slot=" + slot);
                bid.writeString(6, TRACK + "click?slot=" + slot);
            }))));
        }
        out.flush();
        return new Raw(bytes.toByteArray(), "application/x-protobuf");
    }

    /** iFlytek (JSON): imps[0] {adunit_id, bidfloor, adw, adh} answered with rc 70200 and one ad; rc 70204 without a unit. */
    static Object kdxf(Request req) {
        JsonObject in = body(req);
        JsonObject imp = first(in, "imps");
        String tag = strOf(imp, "adunit_id");
        JsonObject out = new JsonObject();
        out.addProperty("id", strOf(in, "id"));
        out.addProperty("bid_id", "kdxf-" + tag);
        JsonArray ads = new JsonArray();
        if (tag.isEmpty()) {
            out.addProperty("rc", 70204);
            out.addProperty("info", "no ad");
        } else {
            out.addProperty("rc", 70200);
            out.addProperty("info", "success");
            JsonObject ad = new JsonObject();
            ad.addProperty("price", intOf(imp, "bidfloor") + 1);
            ad.addProperty("title", "Ad " + tag);
            ad.addProperty("desc", "Ad");
            ad.addProperty("landing", TRACK + "landing?slot=" + tag);
            ad.addProperty("action_type", 1);
            ad.add("img", image(req, intOf(imp, "adw"), intOf(imp, "adh")));
            ad.add("icon", image(req, 0, 0));
            JsonObject monitor = new JsonObject();
            monitor.add("impress_urls", urls("imp", tag));
            monitor.add("click_urls", urls("click", tag));
            monitor.addProperty("win_notice_url", TRACK + "win?slot=" + tag);
            ad.add("monitor", monitor);
            ads.add(ad);
        }
        out.add("ads", ads);
        return json(out);
    }

    /**
     * Jixin and 360 (JSON, one format): the slot is the 7 digits after the 5-digit app id in
     * requestId; imps[0] {width, height, bidfloor}. Answered with code 0 and one ad in one group;
     * code 204 without a slot.
     */
    static Object group(Request req, String prefix) {
        JsonObject in = body(req);
        JsonObject imp = first(in, "imps");
        String requestId = strOf(in, "requestId");
        String tag = requestId.length() > 12 ? requestId.substring(5, 12).replaceFirst("^0+", "") : "";
        JsonObject out = new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("requestId", strOf(in, "requestId"));
        data.addProperty("ts", System.currentTimeMillis());
        JsonArray groups = new JsonArray();
        if (tag.isEmpty()) {
            out.addProperty("code", 204);
            out.addProperty("msg", "no ad");
            out.addProperty("message", "no ad");
        } else {
            out.addProperty("code", 0);
            out.addProperty("msg", "ok");
            out.addProperty("message", "ok");
            JsonObject ad = new JsonObject();
            ad.addProperty("id", Math.abs((prefix + tag).hashCode()));
            ad.addProperty("creativeId", prefix + "-" + tag);
            ad.addProperty("price", intOf(imp, "bidfloor") + 1);
            ad.addProperty("title", "Ad " + tag);
            ad.addProperty("desc", "Ad");
            ad.addProperty("link", TRACK + "landing?slot=" + tag);
            ad.addProperty("adWidth", intOf(imp, "width"));
            ad.addProperty("adHeight", intOf(imp, "height"));
            ad.add("impTrackUrls", urls("imp", tag));
            ad.add("clickTrackUrls", urls("click", tag));
            ad.addProperty("lurl", TRACK + "loss?slot=" + tag);
            JsonArray imgs = new JsonArray();
            imgs.add(image(req, intOf(imp, "width"), intOf(imp, "height")));
            ad.add("imgs", imgs);
            JsonArray ads = new JsonArray();
            ads.add(ad);
            JsonObject group = new JsonObject();
            group.addProperty("impId", 1);
            group.add("ads", ads);
            groups.add(group);
        }
        data.add("groups", groups);
        out.add("data", data);
        return json(out);
    }

    /** Huawei PPS ADX (JSON): multislot[0] {slotid, w, h, bidFloor} answered with retcode 200 and one image ad; retcode 204 without a slot. */
    static Object huawei(Request req) {
        JsonObject in = body(req);
        JsonObject slot = first(in, "multislot");
        String tag = strOf(slot, "slotid");
        JsonObject out = new JsonObject();
        JsonArray multi = new JsonArray();
        if (tag.isEmpty()) {
            out.addProperty("retcode", 204);
            out.addProperty("reason", "no ad");
        } else {
            out.addProperty("retcode", 200);
            out.addProperty("reason", "ok");
            JsonObject imageInfo = new JsonObject();
            imageInfo.addProperty("url", image(req));
            imageInfo.addProperty("width", intOf(slot, "w"));
            imageInfo.addProperty("height", intOf(slot, "h"));
            JsonArray images = new JsonArray();
            images.add(imageInfo);
            JsonObject meta = new JsonObject();
            meta.addProperty("title", "Ad " + tag);
            meta.addProperty("label", "Ad");
            meta.addProperty("clickUrl", TRACK + "landing?slot=" + tag);
            meta.add("imageInfo", images);
            JsonArray monitors = new JsonArray();
            for (String kind : new String[]{"imp", "click"}) {
                JsonObject m = new JsonObject();
                m.addProperty("eventType", kind);
                m.add("url", urls(kind, tag));
                monitors.add(m);
            }
            JsonObject content = new JsonObject();
            content.addProperty("contentid", "hw-" + tag);
            content.addProperty("creativetype", 2);
            content.addProperty("interactiontype", 1);
            content.addProperty("price", intOf(slot, "bidFloor") + 1);
            content.addProperty("nurl", TRACK + "win?slot=" + tag);
            content.addProperty("lurl", TRACK + "loss?slot=" + tag);
            content.addProperty("endtime", System.currentTimeMillis() + 3600_000L);
            content.add("metaData", meta);
            content.add("monitor", monitors);
            JsonArray contents = new JsonArray();
            contents.add(content);
            JsonObject slotOut = new JsonObject();
            slotOut.addProperty("slotid", tag);
            slotOut.addProperty("retcode30", 200);
            slotOut.add("content", contents);
            multi.add(slotOut);
        }
        out.add("multiad", multi);
        return json(out);
    }

    /** Tairui (JSON): {tagid, imp[0] {aw, ah}} answered with code 0 and one ad; code 204 without a tag. */
    static Object tairui(Request req) {
        JsonObject in = body(req);
        String tag = strOf(in, "tagid");
        JsonObject imp = first(in, "imp");
        JsonObject out = new JsonObject();
        if (tag.isEmpty()) {
            out.addProperty("code", 204);
            return json(out);
        }
        out.addProperty("code", 0);
        out.addProperty("request_id", "tr-" + tag);
        JsonObject img = new JsonObject();
        img.addProperty("img_url", image(req));
        img.addProperty("width", intOf(imp, "aw"));
        img.addProperty("height", intOf(imp, "ah"));
        JsonObject ad = new JsonObject();
        ad.addProperty("interaction_type", 1);
        ad.addProperty("title", "Ad " + tag);
        ad.addProperty("desc", "Ad");
        ad.addProperty("icon", image(req));
        ad.addProperty("target_url", TRACK + "landing?slot=" + tag);
        ad.addProperty("notice_url", TRACK + "win?slot=" + tag);
        ad.addProperty("price", 1);
        ad.add("imp_track_url", urls("imp", tag));
        ad.add("click_track_url", urls("click", tag));
        ad.add("img", img);
        out.add("ad", ad);
        return json(out);
    }

    /** Jumo (TG SSP, JSON): imp {bidFloor, ext {stagid}} answered with code 0, flag true and one bid; flag false without a tag. */
    static Object jumo(Request req) {
        JsonObject in = body(req);
        JsonObject imp = first(in, "imp");
        String tag = strOf(first(imp, "ext"), "stagid");
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        JsonArray data = new JsonArray();
        if (tag.isEmpty()) {
            out.addProperty("message", "no ad");
            out.addProperty("flag", false);
        } else {
            out.addProperty("message", "ok");
            out.addProperty("flag", true);
            JsonObject material = new JsonObject();
            material.addProperty("title", "Ad " + tag);
            material.addProperty("desc", "Ad");
            material.addProperty("imageUrl", image(req));
            material.addProperty("actionUrl", TRACK + "landing?slot=" + tag);
            JsonArray imps = new JsonArray();
            JsonArray clicks = new JsonArray();
            for (String kind : new String[]{"imp", "click"}) {
                JsonObject u = new JsonObject();
                u.addProperty("url", TRACK + kind + "?slot=" + tag);
                ("imp".equals(kind) ? imps : clicks).add(u);
            }
            JsonObject monitor = new JsonObject();
            monitor.add("impressionUrls", imps);
            monitor.add("clickUrls", clicks);
            JsonObject bid = new JsonObject();
            bid.addProperty("cRequestId", "jumo-" + tag);
            bid.addProperty("price", intOf(imp, "bidFloor") + 1);
            bid.add("material", material);
            bid.add("monitor", monitor);
            data.add(bid);
        }
        out.add("data", data);
        return json(out);
    }

    /** Wave (JSON): imp[0] {adunitId, bidFloor, adw, adh} answered with code 0 and one image ad; code 204 without a unit. */
    static Object wave(Request req) {
        JsonObject in = body(req);
        JsonObject imp = first(in, "imp");
        String tag = strOf(imp, "adunitId");
        JsonObject out = new JsonObject();
        out.addProperty("requestId", strOf(in, "requestId"));
        JsonArray ads = new JsonArray();
        if (tag.isEmpty()) {
            out.addProperty("code", 204);
            out.addProperty("msg", "no ad");
        } else {
            out.addProperty("code", 0);
            out.addProperty("msg", "ok");
            JsonObject material = new JsonObject();
            material.addProperty("title", "Ad " + tag);
            material.addProperty("desc", "Ad");
            material.addProperty("btnLabel", "Open");
            material.addProperty("icon", image(req));
            material.addProperty("url", image(req));
            material.addProperty("width", String.valueOf(intOf(imp, "adw")));
            material.addProperty("height", String.valueOf(intOf(imp, "adh")));
            JsonObject adm = new JsonObject();
            adm.addProperty("template", 1);
            adm.addProperty("creativeContent", material.toString());
            adm.addProperty("landingPage", TRACK + "landing?slot=" + tag);
            JsonObject tracking = new JsonObject();
            tracking.add("impressUrls", urls("imp", tag));
            tracking.add("clickUrls", urls("click", tag));
            JsonObject ad = new JsonObject();
            ad.addProperty("adunitId", tag);
            ad.addProperty("crid", "wave-" + tag);
            ad.addProperty("price", intOf(imp, "bidFloor") + 1);
            ad.addProperty("noticeUrl", TRACK + "win?slot=" + tag);
            ad.add("adm", adm);
            ad.add("tracking", tracking);
            ads.add(ad);
        }
        out.add("ads", ads);
        return json(out);
    }

    /**
     * JD TG SSP (protobuf TgSsp): reads Request {1 source {1 slot_id, 4 width, 5 height}} and
     * answers Response {1 status 0, 2 msg, 3 ad}; status 1 without a slot id.
     */
    static Object jdtg(Request req) throws IOException {
        String slot = "";
        CodedInputStream in = CodedInputStream.newInstance(req.bytes);
        for (int t; (t = in.readTag()) != 0; ) {
            if (t >>> 3 != 1) {
                in.skipField(t);
                continue;
            }
            CodedInputStream src = CodedInputStream.newInstance(in.readByteArray());
            for (int u; (u = src.readTag()) != 0; ) {
                if (u >>> 3 == 1) {
                    slot = src.readString();
                } else {
                    src.skipField(u);
                }
            }
        }
        final String tag = slot;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        if (tag.isEmpty()) {
            out.writeInt32(1, 1);
            out.writeString(2, "no ad");
        } else {
            out.writeString(2, "ok");
            out.writeByteArray(3, bytesOf(ad -> {
                ad.writeString(1, "Ad " + tag);
                ad.writeString(2, "Ad");
                ad.writeString(4, TRACK + "landing?slot=" + tag);
                ad.writeString(5, TRACK + "imp?slot=" + tag);
                ad.writeByteArray(10, bytesOf(c -> c.writeString(1, image(req))));
            }));
        }
        out.flush();
        return new Raw(bytes.toByteArray(), "application/x-protobuf");
    }

    /**
     * Toutiao aggregate (signed JSON): data is a JSON string {material_id}; answered with code 0
     * and the material's share page; code 1 without a material id.
     */
    static Object aggregate(Request req) {
        JsonObject in = body(req);
        String data = strOf(in, "data");
        JsonElement material = JsonParser.parseString(data.isEmpty() ? "{}" : data);
        String tag = material.isJsonObject() ? strOf(material.getAsJsonObject(), "material_id") : "";
        JsonObject out = new JsonObject();
        if (tag.isEmpty()) {
            out.addProperty("code", 1);
            out.addProperty("desc", "no material");
            return json(out);
        }
        out.addProperty("code", 0);
        out.addProperty("desc", "ok");
        JsonObject share = new JsonObject();
        share.addProperty("h5_page_link", TRACK + "landing?slot=" + tag);
        share.addProperty("short_url", TRACK + "landing?slot=" + tag);
        out.add("data", share);
        return json(out);
    }

    /** Lenovo ZUI (JSON): imp[0] {positionid} answered with ret 0 and one image ad; ret 204 without a position. */
    static Object lenovo(Request req) {
        JsonObject in = body(req);
        String tag = strOf(first(in, "imp"), "positionid");
        JsonObject out = new JsonObject();
        JsonArray ads = new JsonArray();
        if (tag.isEmpty()) {
            out.addProperty("ret", 204);
            out.addProperty("msg", "no ad");
        } else {
            out.addProperty("ret", 0);
            out.addProperty("msg", "ok");
            JsonObject img = new JsonObject();
            img.addProperty("url", image(req));
            img.addProperty("w", 640);
            img.addProperty("h", 320);
            JsonArray images = new JsonArray();
            images.add(img);
            JsonObject ad = new JsonObject();
            ad.addProperty("id", "lx-" + tag);
            ad.addProperty("title", "Ad " + tag);
            ad.addProperty("content", "Ad");
            ad.addProperty("btnName", "Open");
            ad.addProperty("target", TRACK + "landing?slot=" + tag);
            ad.addProperty("curl", TRACK + "click?slot=" + tag);
            ad.add("images", images);
            ads.add(ad);
        }
        out.add("ads", ads);
        return json(out);
    }

    /** The app's own DSP (JSON): {placeId, requestId} answered with code "0" and one image ad; code "204" without a place. */
    static Object ownDsp(Request req) {
        JsonObject in = body(req);
        String tag = strOf(in, "placeId");
        JsonObject out = new JsonObject();
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        if (tag.isEmpty()) {
            out.addProperty("code", "204");
            out.addProperty("msg", "no ad");
        } else {
            out.addProperty("code", "0");
            out.addProperty("msg", "ok");
            JsonObject img = new JsonObject();
            img.addProperty("url", image(req));
            img.addProperty("w", 640);
            img.addProperty("h", 320);
            JsonArray images = new JsonArray();
            images.add(img);
            JsonObject monitor = new JsonObject();
            monitor.add("imp_urls", urls("imp", tag));
            monitor.add("click_urls", urls("click", tag));
            monitor.add("win_notice_urls", urls("win", tag));
            JsonObject ad = new JsonObject();
            ad.addProperty("request_id", strOf(in, "requestId"));
            ad.addProperty("place_id", tag);
            ad.addProperty("bid_id", "dsp-" + tag);
            ad.addProperty("price", 100);
            ad.addProperty("title", "Ad " + tag);
            ad.addProperty("desc", "Ad");
            ad.addProperty("button_desc", "Open");
            ad.addProperty("land_paging_url", TRACK + "landing?slot=" + tag);
            ad.add("image_list", images);
            ad.add("monitor", monitor);
            list.add(ad);
        }
        data.add("adContentList", list);
        out.add("data", data);
        return json(out);
    }

    /** Heytap (JSON): posInfo {id, w, h} answered with code 0 and one image ad (creativeType 6); code 1 without a position. */
    static Object heytap(Request req) {
        JsonObject in = body(req);
        JsonObject pos = first(in, "posInfo");
        String tag = strOf(pos, "id");
        JsonObject out = new JsonObject();
        out.addProperty("respId", "heytap-" + tag);
        JsonArray list = new JsonArray();
        if (tag.isEmpty()) {
            out.addProperty("code", 1);
            out.addProperty("msg", "no ad");
        } else {
            out.addProperty("code", 0);
            out.addProperty("msg", "ok");
            JsonObject file = new JsonObject();
            file.addProperty("url", image(req));
            file.addProperty("fileType", 1);
            JsonArray files = new JsonArray();
            files.add(file);
            JsonArray tracking = new JsonArray();
            int event = 1;
            for (String kind : new String[]{"imp", "click"}) {
                JsonObject t = new JsonObject();
                t.addProperty("trackingEvent", event++);
                t.add("trackUrls", urls(kind, tag));
                tracking.add(t);
            }
            JsonObject ad = new JsonObject();
            ad.addProperty("adId", "heytap-" + tag);
            ad.addProperty("title", "Ad " + tag);
            ad.addProperty("desc", "Ad");
            ad.addProperty("creativeType", 6);
            ad.addProperty("targetUrl", TRACK + "landing?slot=" + tag);
            ad.addProperty("price", 1);
            ad.add("fileList", files);
            ad.add("trackingList", tracking);
            list.add(ad);
        }
        out.add("adList", list);
        return json(out);
    }

    /** vivo (JSON): postion {positionId, width, height} answered with code 1 (its success code) and one image ad; code 0 without a position. */
    static Object vivo(Request req) {
        JsonObject in = body(req);
        JsonObject pos = first(in, "postion");
        String tag = strOf(pos, "positionId");
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        if (tag.isEmpty()) {
            out.addProperty("code", 0);
            out.addProperty("msg", "no ad");
        } else {
            out.addProperty("code", 1);
            out.addProperty("msg", "ok");
            JsonObject img = new JsonObject();
            img.addProperty("url", image(req));
            img.addProperty("width", intOf(pos, "width"));
            img.addProperty("height", intOf(pos, "height"));
            JsonArray tracking = new JsonArray();
            int event = 1;
            for (String kind : new String[]{"imp", "click"}) {
                JsonObject t = new JsonObject();
                t.addProperty("trackingEvent", event++);
                t.add("trackUrls", urls(kind, tag));
                tracking.add(t);
            }
            JsonObject ad = new JsonObject();
            ad.addProperty("adId", "vivo-" + tag);
            ad.addProperty("positionId", tag);
            ad.addProperty("materialType", 1);
            ad.addProperty("title", "Ad " + tag);
            ad.addProperty("description", "Ad");
            ad.addProperty("targetUrl", TRACK + "landing?slot=" + tag);
            ad.add("image", img);
            ad.add("trackingList", tracking);
            list.add(ad);
        }
        out.add("data", list);
        return json(out);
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
