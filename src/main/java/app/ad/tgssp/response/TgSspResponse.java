/*
 * Parses a binary TgSsp response for ResponseHandler. parseBody must run first, because every
 * getter reads the response and ad fields it sets. A nonzero status keeps the response but leaves
 * ad unset.
 */
package app.ad.tgssp.response;

import com.jd.tg.rmp.pubs.TgSsp;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import ad.bridge.ResponseHandler;

public class TgSspResponse extends ResponseHandler<TgSspAdData, TgSsp.Response.Ad> {

    public TgSsp.Response response;
    public TgSsp.Response.Ad ad;

    @Override
    public Class<TgSspAdData> getDataClass() {
        return TgSspAdData.class;
    }

    @Override
    public int getCode() {
        // -2 signals that no response was parsed.
        return response == null ? -2 : response.getStatus();
    }

    @Override
    public List<TgSsp.Response.Ad> getList() {
        // Wraps the single ad in a one-element list. Returns null when there is no response or the
        // status is nonzero.
        if (response == null || response.getStatus() != 0) return null;

        List<TgSsp.Response.Ad> list = new ArrayList<>();
        list.add(ad);

        return list;
    }

    @Override
    public String getMessage() {
        return response == null ? "" : response.getMsg();
    }

    @Override
    public boolean isEmpty() {
        return response == null;
    }

    @Override
    public boolean hasMore() {
        return response == null ? false : response.getStatus() == 0;
    }

    @Override
    public void parseBody(ResponseBody body) {
        // If parseFrom throws, the stack trace is printed and response keeps its previous value,
        // which is null on a fresh object.
        try {
            response = TgSsp.Response.parseFrom(body.bytes());

            if (response == null || response.getStatus() != 0) return;
            ad = response.getAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
