package app.ad.vivo.response;

import ad.bridge.ResponseHandler;

import java.util.List;

/**
 * Maps the parsed GalbeTecResponse fields onto the generic handler; data must already be parsed
 * before any getter runs.
 */
public class NativeFeedAdAdapter extends ResponseHandler<GalbeTecResponse, GalbeTecResponse.AdItem> {
    @Override
    public Class<GalbeTecResponse> getDataClass() {
        return GalbeTecResponse.class;
    }

    @Override
    public int getCode() {
        return data.code;
    }

    @Override
    public String getMessage() {
        return data.msg;
    }

    @Override
    public List<GalbeTecResponse.AdItem> getList() {
        return data.data;
    }

    @Override
    public boolean hasMore() {
        // More results are indicated by response code 1.
        return data.code == 1;
    }
}
