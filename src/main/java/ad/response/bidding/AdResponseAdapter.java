/*
 * Adapts AdResponse2 to ResponseHandler: hasMore is true only for a non-null response whose code
 * is "0", and getCode maps that to 0 and anything else to -1.
 */
package ad.response.bidding;

import java.util.List;

import ad.bridge.ResponseHandler;

public class AdResponseAdapter extends ResponseHandler<AdResponse2, AdResponse2.AdResponseData.AdContent> {

    @Override
    public Class<AdResponse2> getDataClass() {
        return AdResponse2.class;
    }

    @Override
    public int getCode() {
        return !hasMore() ? -1 : 0;
    }

    @Override
    public List<AdResponse2.AdResponseData.AdContent> getList() {
        // An empty list is turned into null, so callers need to test only for null.
        if(data.data == null || data.data.adContentList == null || data.data.adContentList.size() == 0){
            return null;
        }
        return data.data.adContentList;
    }

    @Override
    public String getMessage() {
        return data.msg;
    }

    @Override
    public boolean hasMore() {
        if (data == null){
            return false;
        }
        if (!"0".equals(data.code)){
            return false;
        }
        return true;
    }
}
