/*
 * Base for typed API responses: subclasses supply the code, message, paging flag, list and data
 * class, and parseBody fills data by deserializing the body into that class.
 */
package ad.bridge;

import android.text.TextUtils;

import com.zenvorio.common.Util;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

public abstract class ResponseHandler<B extends BaseData, T> {
    public B data;

    public abstract int getCode();

    public abstract String getMessage();

    public abstract boolean hasMore();

    public abstract Class<B> getDataClass();

    public abstract List<T> getList();

    public B getData() {
        return data;
    }

    public boolean isEmpty() {
        return (data == null);
    }

    /**
     * Reads the whole body as a string, which OkHttp allows only once. An empty body or an
     * IOException leaves data as it was, so isEmpty stays true if nothing was parsed before.
     */
    public void parseBody(ResponseBody result) {
        try {
            String body = result.string();
            if (TextUtils.isEmpty(body)) {
                return;
            }
            data = Util.Gson.fromJson(body, getDataClass());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
