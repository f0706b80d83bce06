/*
 * Loads use records page by page and appends each page to a list that the presenter hands to the
 * view. loadPage sends one request for the current page; the hasMore and loading flags keep it to
 * a single running request and stop it after the last page. onDataLoaded runs on the main
 * dispatcher, advances page and reports the inserted range, while an empty or malformed reply ends
 * paging.
 */
package app.personal.record.use;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.qingcheng.personal.record.use.RechargeUseBean;

import java.util.ArrayList;

import app.common.util.mvp.base.BaseModel2;
import coroutine.task.Logger;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;

public class RechargeUseModel extends BaseModel2<RechargeUsePresenter> {

    public boolean hasMore = true;
    public ArrayList<RechargeUseBean.RechargeUseItem> items = new ArrayList<>();
    public int page = 1;
    /**
     * Sent as psize, and also the reply size needed to keep hasMore true.
     */
    public int pageSize = 20;

    public void loadPage() {
        if (!hasMore) return;
        // Both callbacks clear loading, so a call made while a request runs is dropped rather than
        // queued.
        if (loading) return;
        loading = true;
        HttpClient
                .send(
                        new RequestBuilder2<RechargeUseBean>() {
                            {
                                url("https://api.example/api/gozili/app/user/asset/list")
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

    private void onDataLoaded(RechargeUseBean record) {
        loading = false;
        // Any null link in the reply or an empty list ends paging; the empty page is shown only if
        // nothing was loaded before.
        if (record == null || record.getData() == null || record.getData().items == null || record.getData().items.size() == 0) {
            hasMore = false;
            // 数据格式错误，或无数据
            if (items.isEmpty()) {
                presenter.showEmptyState();
            }
            return;
        }
        page++;
        // hasMore stays set only while the server returns a full page.
        hasMore = record.getData().items.size() >= pageSize;
        // start is read before addAll so the reported range covers exactly the new rows: 20 items
        // already held plus 20 received gives an insert at 20 of 20.
        int start = items.size();
        int count = record.getData().items.size();
        items.addAll(record.getData().items);
        presenter.onItemsInserted(start, count);
    }

    /**
     * A failure clears loading and logs the code only; page and hasMore are unchanged, so the next
     * loadPage asks for the same page again.
     */
    private void onLoadError(RequestException e) {
        loading = false;
        Logger.debug("REQUEST", "code2 == " + e.getCode(), e);
    }
}
