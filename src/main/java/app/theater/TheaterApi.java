/*
 * Builds GET requests for one channel and for a section's paged movie list, each through an
 * anonymous RequestBuilder2 whose initializer block sets the URL and query parameters.
 * fetchChannelById hands back the built call without executing it, whereas fetchMovieList returns
 * the result of execute().
 */
package app.theater;

import com.zenvorio.qingcheng.theater.bean.TheaterTabItemBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabMoreBean;

import coroutine.task.flow.http.ApiCallback;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;

public final class TheaterApi {


    /**
     * 使用 getById 接口获取频道详情。
     *
     * @param service  接口实例
     * @param chanId   频道 ID
     * @return         异步结果
     */
    public static ApiCallback fetchChannelById(TheaterApiService service,
                                               String chanId) {
        final ApiCallback<TheaterTabItemBean> call = HttpClient.get(new RequestBuilder2<TheaterTabItemBean>() {
            {
                setUrl("https://api.example/app/channel/getById");
                // The channel id goes into the query string as given.
                addParam("chanId",chanId);
            }
        });
        return call;
    }

    /**
     * 使用 getMovieList 接口获取版块中的电影分页数据。
     *
     * @param service   接口实例
     * @param sectionId section id
     * @param page      页码
     * @param pageSize  每页数量
     * @return          异步结果
     */
    public static ApiCallback fetchMovieList(TheaterApiService service,
                                                         int sectionId, int page, int pageSize) {
        final ApiCallback<TheaterTabMoreBean> call = HttpClient.get(new RequestBuilder2<TheaterTabMoreBean>() {
            {
                setUrl("https://api.example/app/section/getMovieList");
                // Integers are sent as strings by concatenation with an empty string, and pageSize
                // goes out under the parameter name pSize.
                addParam("sectionId",""+sectionId);
                addParam("page",""+page);
                addParam("pSize",""+pageSize);
            }
        });
        return call.execute();
    }
}
