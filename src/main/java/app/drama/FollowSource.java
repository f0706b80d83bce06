package app.drama;

import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;

import app.common.util.base.BaseApi;
import coroutine.task.flow.http.ApiCallback;

/**
 * Follow lookups that return ApiCallback chains. The caller must start each one, for example with
 * request().
 */
public interface FollowSource extends BaseApi {

    ApiCallback<TTFollowInfoBean.FollowInfo> loadFollowStatus(long cpId , int provider);

    ApiCallback<TTFollowInfoBean.FollowInfo> loadFollowInfo(long cpId , int provider);

    ApiCallback<TTFollowInfoBean.FollowInfo> loadFollowInfoById(long movieId);

}
