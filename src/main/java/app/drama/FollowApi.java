/*
 * Static helpers for follow lookups. fetchFollowStatus and fetchFollowById call back into
 * source.loadFollowInfo and then call request() on what it returns. fetchShelfInfo builds the
 * getShelfInfo HTTP request and maps its reply to the inner follow info.
 */
package app.drama;

import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;

import coroutine.task.flow.http.ApiCallback;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;

public final class FollowApi {

    public static ApiCallback fetchFollowStatus(
            FollowSource source, long movieId, int cpId) {
        return source.loadFollowInfo(movieId, cpId).request();
    }

    public static ApiCallback fetchFollowById(
            FollowSource source, long movieId) {
        // The cpId is fixed at 2.
        return source.loadFollowInfo(movieId, 2).request();

    }

    public static ApiCallback fetchShelfInfo(final FollowSource source, final long movieId, final int cpId) {

        // movieId and cpId go to the server as string parameters.
        ApiCallback<TTFollowInfoBean> request = HttpClient.create(new RequestBuilder2<TTFollowInfoBean>() {
            {
                url("https://api.example/app/shelf/getShelfInfo");
                param("movieId", String.valueOf(movieId));
                param("cpId",   String.valueOf(cpId));
            }
        });
        return request.map(bean ->  {
           // A null body or null data fails the task with RequestException code -1 instead of
           // mapping to null.
           if (bean == null ||bean.getData() == null ) throw  new RequestException("数据异常",-1);
            return bean.getData();
        });
    }

}
