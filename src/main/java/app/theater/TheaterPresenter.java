/*
 * Connects the theater fragment to TheaterModel. loadData fills the shared tab list from either
 * the server configuration or the category names, with the default tabs as fallback, and requests
 * search hot words for the marquee. It also drives the upload job: it starts the model's id scan,
 * renders the status map as progress text, and restores the upload button when the model reports
 * completion.
 */
package app.theater;

import android.text.TextUtils;
import android.view.View;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.search.main.SearchHotWordBean;
import com.zenvorio.qingcheng.theater.TheaterFragment;
import com.zenvorio.qingcheng.theater.bean.TheaterConfBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import app.common.util.ToastUtil;
import app.core.GlobalState;
import app.common.util.mvp.BasePresenter;
import coroutine.task.flow.net.ErrorCallback;

public class TheaterPresenter extends BasePresenter<TheaterFragment, TheaterModel> {

    /**
     * Adds only non-empty names. loadData cleared the list before this request, so the result
     * replaces any earlier tabs.
     */
    private void onTabNamesLoaded(List names) {
        for (String name : (List<String>) names) {
            if (!TextUtils.isEmpty(name)) {
                model.tabList.add(new TheaterTabInfoBean().setDisplayName(name));
            }
        }
        view.resetNavigator();
    }

    private void onTabsFallback(Throwable err) {
        // If the categories fail to load, the default tabs are used so the navigator still has
        // entries.
        model.tabList.addAll(model.getDefaultTabs());
        view.resetNavigator();
    }

    private void showSearchHotWords(SearchHotWordBean data) {
        // The marquee starts only when there are words; an empty or null list stops it.
        if (data.getData() != null && data.getData().size() > 0) {
            view.marqueeView.setData((List) data.getData());
            view.marqueeView.startScroll();
        } else {
            view.marqueeView.stopScroll();
        }
    }

    private void resetSearchHotWords() {
        if (view.marqueeView != null) {
            view.marqueeView.stopScroll();
        }
    }

    private void onLoadFailed(RequestException err) {
        post(() -> {
            resetSearchHotWords();
        });
    }

    private void showContentView() {
        view.uploadProgress.setVisibility(View.GONE);
        view.uploadButton.setVisibility(View.VISIBLE);
    }

    /**
     * Renders one line per row in insertion order. Head and foot show their status text, and the
     * head also shows its scanned count. Each group or tab row shows its status, gathered total,
     * and uploaded and failed counts.
     */
    private void showUploadProgress(LinkedHashMap data) {
        StringBuilder sb = new StringBuilder();

        for (TheaterModel.UploadStatus status : (Collection<TheaterModel.UploadStatus>) data.values()) {
            if ("head".equals(status.getName()) || "foot".equals(status.getName())) {
                sb.append(status.getStatus());
                if ("head".equals(status.getName())) {
                    sb.append("已抓取：").append(status.getUploadedCount());
                }
            } else {
                sb.append(status.getName()).append(":");
                sb.append("状态=").append(status.getStatus());
                sb.append(",已抓取=").append(status.getTotal());
                sb.append(",上传成功=").append(status.getUploadedCount());
                sb.append(",上传失败=").append(status.getErrorNum());
            }
            sb.append("\n");
        }

        view.uploadTextView.setText(sb.toString());
    }

    private void onConfigLoaded(TheaterConfBean conf) {
        view.loadingView.setVisibility(View.GONE);
        // The list is replaced even when the data is null or empty, and in that case the empty
        // page is shown after the navigator resets.
        model.tabList.clear();
        if (conf.getData() != null) {
            model.tabList.addAll(conf.getData());
        }
        view.resetNavigator();

        if (conf.getData() == null || conf.getData().size() <= 0) {
            if (view.errorPageView != null) {
                view.errorPageView.setPageStatus(DefaultPageView.PAGE_STATUS_EMPTY);
            }
        }
    }

    private void onConfigFetched(TheaterConfBean data) {
        post(() -> {
            onConfigLoaded(data);
        });
    }

    private void showErrorView() {
        view.errorPageView.setPageStatus(DefaultPageView.PAGE_STATUS_STATUS_DEFAULT);
        view.loadingView.setVisibility(View.GONE);
    }

    private void onConfigFailed(Throwable err) {
        post(() -> {
            showErrorView();
        });
    }

    /**
     * Restores the upload button and asks the server to refresh, using the model's startTime.
     */
    public void onTaskFinished() {
        post(this::showContentView);
        model.requestRefreshMovie();
    }

    public void updateUploadProgress(LinkedHashMap<String, TheaterModel.UploadStatus> data) {
        post(() -> {
            showUploadProgress(data);
        });
    }

    public void startUploadTask() {
        view.uploadProgress.setVisibility(View.VISIBLE);
        view.uploadTextContainer.setVisibility(View.VISIBLE);
        view.uploadButton.setVisibility(View.GONE);
        view.uploadTextView.setText("正在执行任务，请稍等...");
        // Only the id scan is started from here.
        model.startRefreshTask();
    }

    /**
     * Runs the refresh of the shown amount while the page is still there.
     */
    public void checkCash(Runnable refresh) {
        runOnView(refresh);
    }

    public List<TheaterTabInfoBean> getTabList() {
        return model.tabList;
    }

    @Override
    public void loadData() {
        // When offline, no tab request is made, but hot words are still requested below.
        if (!Util.Network.isConnected()) {
            view.errorPageView.setPageStatus(DefaultPageView.PAGE_STATUS_STATUS_DEFAULT);
            ToastUtil.showShort("网络异常，请检查网络");
        } else {
            view.errorPageView.hide();
            // When GlobalState.isInForeground is false, tabs come from the server configuration;
            // otherwise they come from the category names.
            if (!GlobalState.isInForeground) {
                if (view.loadingView != null) {
                    view.loadingView.setVisibility(View.VISIBLE);
                }
                model.fetchTheaterConf()
                        .onSuccess(this::onConfigFetched)
                        .onError(this::onConfigFailed);
            } else {
                model.tabList.clear();
                model.loadCategories()
                        .onSuccess(this::onTabNamesLoaded)
                        .onError(this::onTabsFallback);
            }
        }
        // Runs on every call, and a request error stops the marquee.
        model.hotWordsRequest()
                .onSuccess(this::showSearchHotWords)
                .onRequestError(Dispatcher.MAIN, (ErrorCallback) this::onLoadFailed);
    }
}
