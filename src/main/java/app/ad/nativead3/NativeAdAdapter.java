/*
 * Maps a parsed NativeAdResponse onto what ResponseHandler expects. getDataClass names the class
 * to parse into, and the other getters read the inherited data field, so that field must be filled
 * first.
 */
package app.ad.nativead3;

import java.util.ArrayList;
import java.util.List;

import ad.bridge.ResponseHandler;

public class NativeAdAdapter extends ResponseHandler<NativeAdResponse, NativeAdResponse.AdMaterial> {
    @Override
    public Class<NativeAdResponse> getDataClass() {
        return NativeAdResponse.class;
    }

    @Override
    public int getCode() {
        return data.statusCode;
    }

    @Override
    public String getMessage() {
        return data.message;
    }

    /**
     * Returns a one-element list holding the material, or null rather than an empty list when the
     * reply had no data.
     */
    @Override
    public List<NativeAdResponse.AdMaterial> getList() {
        if (data.material == null) {
            return null;
        }
        List<NativeAdResponse.AdMaterial> list = new ArrayList<>();
        list.add(data.material);
        return list;
    }

    @Override
    public boolean hasMore() {
        return data.statusCode == 0 ? true : false;
    }
}
