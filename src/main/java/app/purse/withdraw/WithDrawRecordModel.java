/*
 * Pages through withdrawal orders, whose reply data is itself the item list. loadPage requests the
 * current page only while more remain and no request runs, keeping the task in inFlight for the
 * presenter's refresh to cancel. onDataLoaded runs on the main dispatcher, appends each page and
 * reports the inserted range; onLoadError shows the network-error page only when nothing is listed
 * yet.
 */
package app.purse.withdraw;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.qingcheng.personal.purse.record.WithDrawRecordBean;

import java.util.ArrayList;

import app.common.util.mvp.base.BaseModel2;
import coroutine.task.flow.Task;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;

public class WithDrawRecordModel extends BaseModel2<WithDrawRecordPresenter> {

    public boolean hasMore = true;
    public ArrayList<WithDrawRecordBean.WithDrawItem> items = new ArrayList<>();
    public int page = 1;
    public int pageSize = 20;

    public void loadPage() {
        if (!hasMore) return;
        if (loading) return;
        // Cleared again by either callback, so only one page request is outstanding at a time.
        loading = true;
        inFlight = HttpClient
                .send(
                        new RequestBuilder2<WithDrawRecordBean>() {
                            {
                                url("https://api.example/api/benefit/app/withdraw/getOrderList");
                                param("page", page + "");
                                param("psize", pageSize + "");
                            }
                        }
                )
                .onSuccess(
                        Dispatcher.MAIN,
                        this::onDataLoaded
                )
                .onError(this::onLoadError)
                .start();
    }


    public boolean loading = false;
    /** The page request in flight; a refresh cancels it before it starts again at page 1. */
    public Task<?> inFlight;

    private void onDataLoaded(WithDrawRecordBean record) {
        loading = false;
        // A null reply or null data returns with page and hasMore unchanged, so a later loadPage
        // asks for the same page.
        if (record == null || record.getData() == null) return;
        // A short page ends paging but its rows are still appended below: 7 rows with pageSize 20
        // sets hasMore false and then inserts 7 rows.
        if (record.getData().size() < pageSize) {
            hasMore = false;
            // The empty state is chosen only for an empty first page; an empty later page falls
            // through to page++ and an insert of count 0.
            if (record.getData().size() == 0 && items.isEmpty()) {
                // 有网但没有结果
                presenter.showEmptyState();
                return;
            }
        }
        page++;
        // Read before addAll so the reported range starts where the new rows begin.
        int start = items.size();
        int count = record.getData().size();
        items.addAll(record.getData());
        presenter.onItemsInserted(start, count);
    }

    private void onLoadError(RequestException e) {
        loading = false;
        // A failure with items already shown leaves the list as it is; with none it shows the
        // error page, whose refresh loads again.
        if (items.isEmpty()) {
            presenter.showNetworkError();
        }
    }
}
