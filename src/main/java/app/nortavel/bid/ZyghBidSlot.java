/*
 * Reads a parsed WaveResponse for the response handler, reporting its code and message and passing
 * on only the first ad item's adm creative.
 */
package app.nortavel.bid;

import java.util.ArrayList;
import java.util.List;

import ad.bridge.ResponseHandler;

public class ZyghBidSlot extends ResponseHandler<WaveResponse, WaveResponse.CreativeDetail> {


    @Override
    public Class<WaveResponse> getDataClass() {
        return WaveResponse.class;
    }

    @Override
    public int getCode() {
        return data.code;
    }

    @Override
    public List<WaveResponse.CreativeDetail> getList() {
        // Gives a one-element list with the first item's adm; later items are dropped, and null is
        // returned when ads is null or empty.
        if (data.ads != null && data.ads.size() > 0) {
            List<WaveResponse.CreativeDetail> list = new ArrayList<>();
            list.add(data.ads.get(0).adm);
            return list;
        }
        return null;
    }

    @Override
    public String getMessage() {
        return data.message;
    }

    @Override
    public boolean hasMore() {
        // True only when the response code is 0.
        return data.code == 0;
    }
}
