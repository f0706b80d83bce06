/*
 * Declares two requests, each returning an ApiCallback: a paged movie list for a section, and one
 * channel looked up by its id.
 */
package app.theater;

import com.zenvorio.qingcheng.theater.bean.TheaterTabItemBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabMoreBean;

import app.common.util.base.BaseApi;
import coroutine.task.flow.http.ApiCallback;

public interface TheaterApiService extends BaseApi {
    ApiCallback<TheaterTabMoreBean> getMovieList(
                int sectionId, int page, int size
    );

    ApiCallback<TheaterTabItemBean> getChannelById(
            String chanId
    );

}
