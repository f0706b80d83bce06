package app.search.recommend;

import android.view.View;

import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.search.recommend.SearchRecommendEntity;
import com.zenvorio.qingcheng.search.recommend.SearchRecommendFragment;
import com.zenvorio.common.Util;

import app.common.util.ToastUtil;
import app.common.util.mvp.BasePresenter;
import app.common.util.mvp.base.BaseModel2;
import app.trace.TraceUtils;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;

/**
 * Presenter of the search page's recommendation strip: loads the recommendation groups and opens
 * a tapped drama.
 */
public class RecommendPresenter extends BasePresenter<SearchRecommendFragment, BaseModel2> {

    @Override
    public void loadData() {
        // Only success is handled; a failed request leaves the strip as it was.
        HttpClient.get(new RequestBuilder2<SearchRecommendEntity>() {
            {
                setUrl("https://search.example/service/app/search/recommend");
            }
        }).execute().onSuccess(entity -> runOnView(() -> onRecommendLoaded(entity)));
    }

    private void onRecommendLoaded(SearchRecommendEntity entity) {
        // A null entity or null data keeps the list already shown.
        if (entity != null && entity.getData() != null) {
            view.adapter.setDataList(entity.getData());
        }
    }

    public void onMovieClick(View v, MovieItem item) {
        // Offline, a tap only shows the toast and does not start MultiVideoActivity.
        if (!Util.Network.isConnected()) {
            ToastUtil.showShort("网络异常，请检查网络");
            return;
        }
        MultiVideoActivity.startMovieItemWithTrace(v.getContext(), item, TraceUtils.getTraceFromView(v));
    }
}
