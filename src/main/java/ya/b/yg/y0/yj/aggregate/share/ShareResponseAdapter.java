/*
 * Adapts ShareResponse for the response handler: code and desc become the status, and the one data
 * object becomes the item list.
 */
package ya.b.yg.y0.yj.aggregate.share;

import java.util.ArrayList;
import java.util.List;

import ad.bridge.ResponseHandler;

public class ShareResponseAdapter extends ResponseHandler<ShareResponse, ShareResponse.ShareData> {
    @Override
    public Class<ShareResponse> getDataClass() {
        return ShareResponse.class;
    }

    @Override
    public int getCode() {
        return data.code;
    }

    @Override
    public String getMessage() {
        return data.desc;
    }

    @Override
    public boolean hasMore() {
        // True only when code is 0.
        return data.code == 0;
    }

    @Override
    public List<ShareResponse.ShareData> getList() {
        // A missing data object yields null rather than an empty list.
        if (data.data==null){
            return null;
        }
        List<ShareResponse.ShareData> share =new ArrayList<>();
        share.add(data.data);
        return share;
    }
}
