package app.rank.presenter;

import android.os.Bundle;
import android.view.View;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.rank.RankActivity;
import com.zenvorio.qingcheng.rank.RankModel;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import java.util.List;

import app.common.util.ToastUtil;
import app.common.util.mvp.BasePresenter;
import app.trace.TraceUtils;

/**
 * Presenter of the ranking screen: the rank named by the intent extras, paged by the model, and
 * opening a tapped drama.
 */
public class RankPresenter extends BasePresenter<RankActivity, RankModel> {

    public int rankId;

    @Override
    public void readArguments(Bundle args, Bundle state) {
        // Null args leave rankId and rankName as they were. Missing extras give 0 and null.
        if (args != null) {
            rankId = args.getInt(RankActivity.EXTRA_RANK_ID);
            model.rankName = args.getString(RankActivity.EXTRA_RANK_NAME);
        }
    }

    @Override
    public void loadData() {
        // Title first, then the loading page, so both show before the request returns.
        view.titleName.setText(model.rankName);
        view.defaultPageView.setPageStatus(DefaultPageView.PAGE_STATUS_LOADING);
        model.loadRank(rankId);
    }

    /**
     * Starts again from the first page.
     */
    public void resetRank() {
        // The page counter and hasMore are reset before loading, so the request is for page one.
        model.page = 1;
        model.hasMore = true;
        model.loadRank(rankId);
    }

    /**
     * The next page.
     */
    public void refreshRank() {
        // Loads whatever page model.page holds now; use resetRank to start over.
        model.loadRank(rankId);
    }

    public boolean hasMore() {
        return model.hasMore;
    }

    public List<TheaterBaseItemBean> getRankList() {
        return model.dataList;
    }

    public void loadRankPage(int start, int size) {
        view.refreshLayout.finishRefresh();
        view.defaultPageView.hide();
        // Start 0 means the list was replaced, so the whole adapter redraws. Otherwise, size items
        // were inserted at start.
        if (start == 0) {
            view.adapter.notifyDataSetChange();
        } else {
            view.adapter.notifyItemRangeInsert(start, size);
        }
    }

    /**
     * Nothing in the rank: the empty page.
     */
    public void showLoading() {
        // Stops the pull-to-refresh spinner in either case.
        view.refreshLayout.finishRefresh();
        view.defaultPageView.setPageStatus(DefaultPageView.PAGE_STATUS_EMPTY);
    }

    /**
     * A failed request: the retry page when nothing is shown yet.
     */
    public void hideLoading() {
        view.refreshLayout.finishRefresh();
        // Items already shown stay visible and only a toast is shown. The retry page takes over
        // only when the list is empty.
        if (model.dataList.isEmpty()) {
            view.defaultPageView.setPageStatus(DefaultPageView.PAGE_STATUS_STATUS_DEFAULT);
        } else {
            ToastUtil.showShort("网络异常，请检查网络");
        }
    }

    public void onRankItemClick(TheaterBaseItemBean item, View v) {
        // Checked before leaving the screen, so an offline tap stays here with a toast.
        if (!Util.Network.isConnected()) {
            ToastUtil.showShort("网络异常，请检查网络");
            return;
        }
        MultiVideoActivity.startMovieItemWithTrace(v.getContext(), new MovieItem().copyFromTheater(item),
                TraceUtils.getTraceFromView(v));
    }
}
