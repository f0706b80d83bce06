/*
 * Keeps one partner API adapter per channel key and routes ad slots to them by the slot's cp
 * value. Besides lookup, it answers whether a channel is one of a few special cases and manages a
 * per-adapter ratio. resetRatios puts all adapters back to 1.0, and setRatio changes one by key.
 */
package com.evveza.api.partener;

import java.util.HashMap;
import java.util.Map;

import sdk.core.api.base.AdApi;
import sdk.core.api.base.ApiSlot;
import sdk.core.api.base.PartnerApi;
import sdk.core.api.partner.bx.BxApi;
import sdk.core.api.partner.dsp.DspApi;
import sdk.core.api.partner.huawei.HuaweiApi;
import sdk.core.api.partner.jdtg.JdtgApi;
import sdk.core.api.partner.jixin.JixinApi;
import sdk.core.api.partner.jumo.JumoApi;
import sdk.core.api.partner.kdxf.KdxfApi;
import sdk.core.api.partner.local.LocalApi;
import sdk.core.api.partner.lx.LxApi;
import sdk.core.api.partner.meituan.MeituanApi;
import sdk.core.api.partner.own.OwnApi;
import sdk.core.api.partner.pdd.PddApi;
import sdk.core.api.partner.pexin.PexinApi;
import sdk.core.api.partner.qihoo.QihooApi;
import sdk.core.api.partner.tairui.TairuiApi;
import sdk.core.api.partner.toutiao.ToutiaoApi;
import sdk.core.api.partner.yjad.YjApi;
import sdk.core.api.partner.zygh.ZyghApi;

public class ApiManager {
    /**
     * Each key matches the name given to its adapter, so slot.cp and channel strings must use
     * these exact keys.
     */
    public Map<String, PartnerApi> adapters = new HashMap<String, PartnerApi>() {{
        put("pdd", new PddApi("pdd"));
        put("kdxf", new KdxfApi("kdxf"));
        put("yj", new YjApi("yj"));
        put("bx", new BxApi("bx"));
        put("lx", new LxApi("lx"));
        put("meituan", new MeituanApi("meituan"));
        put("jumo", new JumoApi("jumo"));
        put("jixin", new JixinApi("jixin"));
        put("evveza", new OwnApi("evveza"));
        put("toutiaoapi", new ToutiaoApi("toutiaoapi"));
        put("huaweiapi", new HuaweiApi("huaweiapi"));
        put("tairui", new TairuiApi("tairui"));
        put("360api", new QihooApi("360api"));
        put("jdtgapi", new JdtgApi("jdtgapi"));
        put("zyghapi", new ZyghApi("zyghapi"));
        put("pexinapi", new PexinApi("pexinapi"));
        put("yydsp", new DspApi("yydsp"));
        put("local_api_ad", new LocalApi("local_api_ad"));
    }};

    public AdApi getAdapter(ApiSlot slot) {
        // Returns null when slot.cp has no adapter.
        return adapters.get(slot.cp);
    }

    /**
     * True when the channel maps to a PddApi or MeituanApi, or when realCp is either of the two
     * listed names; an unknown channel yields null, which fails both instanceof tests, so only
     * realCp can make it true.
     */
    public boolean isSpecialChannel(String channel, String realCp) {
        PartnerApi apiAdapter = adapters.get(channel);
        return apiAdapter instanceof PddApi ||
                apiAdapter instanceof MeituanApi
                || "yytsapi".equals(realCp)
                || "qhapi".equals(realCp);
    }

    public boolean hasChannel(String channel) {
        return adapters.containsKey(channel);
    }

    /**
     * Resets the ratio to 1.0 on every non-null adapter.
     */
    public void resetRatios() {
        for (Map.Entry<String,PartnerApi> entry: adapters.entrySet()) {
            PartnerApi value = entry.getValue();
            if (value != null) {
                value.setRatio(1.0f);
            }
        }
    }

    public void setRatio(String cp, float ratio) {
        PartnerApi api = adapters.get(cp);
        // An unknown cp is ignored without error.
        if (api == null) {
            return;
        }
        api.setRatio(ratio);
    }
}
