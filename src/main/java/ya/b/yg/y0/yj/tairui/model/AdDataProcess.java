/*
 * Adapts the parsed AdResponse2 to the ResponseHandler contract: the class to parse into, the
 * status code, and the single ad exposed as a list.
 */
package ya.b.yg.y0.yj.tairui.model;

import java.util.ArrayList;
import java.util.List;

import ad.bridge.ResponseHandler;

/**
 * 泰瑞广告响应处理
 */
public class AdDataProcess extends ResponseHandler<AdResponse2, AdResponse2.Ad> {
    
    @Override
    public Class<AdResponse2> getDataClass() {
        return AdResponse2.class;
    }
    
    @Override
    public int getCode() {
        return data.code;
    }

    @Override
    public List<AdResponse2.Ad> getList() {
        // Returns null, not an empty list, when the response has no ad; otherwise it returns a
        // list of exactly one.
        if(data.ad == null) return null;
        List<AdResponse2.Ad> list = new ArrayList<>();
        list.add(data.ad);
        return list;
    }

    @Override
    public String getMessage() {
        // For example, code 0 gives the message "0".
        return data.code + "";
    }

    @Override
    public boolean hasMore() {
        // 返回码为 0 表示成功
        return data.code == 0;
    }

}
