/*
 * Contract for follow-info sources, keyed by movie id with or without a cpId. DramaPresenter
 * implements it, and FollowApi calls back into loadFollowInfo.
 */
package app.drama;

import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;

import app.common.util.base.BaseApi;
import coroutine.task.flow.http.ApiCallback;

public interface FollowSource extends BaseApi {

    ApiCallback<TTFollowInfoBean.FollowInfo> loadFollowStatus(long movieId , int cpId);

    ApiCallback<TTFollowInfoBean.FollowInfo> loadFollowInfo(long movieId , int cpId);

    ApiCallback<TTFollowInfoBean.FollowInfo> loadFollowInfoById(long movieId);

}
