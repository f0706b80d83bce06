/*
 * Loads the feedback history one page at a time over HTTP and keeps the pages already received,
 * the next page number and the paging flags that FeedHistoryView reads and resets. loadNextPage
 * sends `page` and `psize`, then routes the reply on the main dispatcher to handleResult and any
 * failure to handleError. Each handler clears `loading` and reports back through the view's
 * onEmptyResult, onItemsLoaded or onLoadFailed.
 */
package app.feedback.history;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.qingcheng.personal.feedback.history.FeedHistoryBean;

import java.util.ArrayList;

import app.common.util.mvp.base.BaseModel2;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;

public class FeedHistoryListPresenter extends BaseModel2<FeedHistoryView> {

    /**
     * Cleared when a page comes back empty or short. Once false, loadNextPage does nothing until
     * FeedHistoryView.initData sets it back to true.
     */
    public boolean hasMore = true;
    public ArrayList<FeedHistoryBean.FeedHistoryItem> items = new ArrayList<>();
    public int page = 1;
    public int pageSize = 20;
    /**
     * Set just before a request and cleared in both handlers, so at most one request is in flight
     * at a time.
     */
    public boolean loading = false;

    private void handleResult(final FeedHistoryBean bean) {
        loading = false;
        // A null or empty reply ends paging. The empty state is shown only when nothing was loaded
        // before, so an empty later page leaves the list as it is.
        if (bean == null || bean.getData() == null || bean.getData().list == null || bean.getData().list.size() == 0) {
            hasMore = false;
            if (items.isEmpty()) view.onEmptyResult();
            return;
        }
        page++;
        // Compares against the literal 20, not pageSize. A full page of 20 keeps paging on, while
        // a page of 13 ends it.
        hasMore = bean.getData().list.size() < 20 ? false : true;
        // The old size is taken before addAll so the view can insert the new range at the old end.
        // For example, 20 items followed by a second page of 20 gives (20, 20).
        int previousSize = items.size();
        int itemCount = bean.getData().list.size();
        items.addAll(bean.getData().list);
        view.onItemsLoaded(previousSize, itemCount);
    }

    /**
     * `page` and `hasMore` are left unchanged, so the next loadNextPage asks for the same page
     * again.
     */
    private void handleError(final RequestException e) {
        loading = false;
        view.onLoadFailed();
    }

    public void loadNextPage() {
        if (!hasMore) return;
        if (loading) return;
        loading = true;
        HttpClient.request(new RequestBuilder2<FeedHistoryBean>() {
            {
                // The builder initializer reads `page` when the request is built, before
                // handleResult increments it.
                url("https://api.example/goway/gozili/app/feedback/query")
                        .param("page", page + "").param("psize", pageSize + "");
            }
        }).onSuccess(Dispatcher.MAIN, bean -> handleResult(bean))
                .onFail(e -> handleError(e))
                .execute();

    }
}
