/*
 * Loads bill records in pages for the fragment behind RechargeYueDianPresenter. Each loadPage call
 * requests the current page unless paging has ended or a request is running, and stores the
 * started task in inFlight so a refresh can stop it. On the main dispatcher onDataLoaded moves
 * page forward, appends the rows and passes their range to the presenter; a reply with no rows
 * ends paging and, with an empty list, shows the empty page.
 */
package app.personal.record.yuedian;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.qingcheng.personal.record.yuedian.RechargeYueDianBean;

import java.util.ArrayList;

import app.common.util.mvp.base.BaseModel2;
import coroutine.task.Logger;
import coroutine.task.flow.Task;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;

public class RechargeYueDianModel extends BaseModel2<RechargeYueDianPresenter> {

    public boolean hasMore = true;
    public ArrayList<RechargeYueDianBean.YueDianRecordItem> items = new ArrayList<>();
    public int page = 1;
    public int pageSize = 20;

    public void loadPage() {
        if (!hasMore) return;
        if (loading) return;
        // Stays true until a callback runs, which blocks overlapping requests for the same page.
        loading = true;
        inFlight = HttpClient
                .send(
                        new RequestBuilder2<RechargeYueDianBean>() {
                            {
                                url("https://api.example/api/gozili/app/user/bill/list")
                                        .param("page", page + "")
                                        .param("psize", pageSize + "");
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

    private void onDataLoaded(RechargeYueDianBean record) {
        loading = false;
        // Checks each level of the reply for null before reading the list size, so a malformed
        // reply is treated as no more data.
        if (record == null || record.getData() == null || record.getData().list == null || record.getData().list.size() == 0) {
            hasMore = false;
            // 数据格式错误，或无数据
            if (items.isEmpty()) {
                presenter.showEmptyState();
            }
            return;
        }
        // page is advanced only after a non-empty reply, so the next request asks for the
        // following page.
        page++;
        // Fewer than 20 rows marks the last page: 12 rows sets hasMore false, while exactly 20
        // leaves it true.
        hasMore = record.getData().list.size() < 20 ? false : true;
        // The insert position is the list size before adding, so 20 held and 12 received reports
        // 12 rows at position 20.
        int start = items.size();
        int count = record.getData().list.size();
        items.addAll(record.getData().list);
        presenter.onItemsInserted(start, count);
    }

    /**
     * A failure clears loading and logs the code, keeping page and hasMore, so calling loadPage
     * again repeats the same request.
     */
    private void onLoadError(RequestException e) {
        loading = false;
        Logger.debug("REQUEST", "code2 == " + e.getCode(), e);
    }
}
