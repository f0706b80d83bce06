/*
 * Loads VIP records page by page into a list the presenter exposes to its fragment. loadPage sends
 * one request for the current page when more pages remain and none is running, and keeps the
 * started task in inFlight. onDataLoaded runs on the main dispatcher, advances page, appends the
 * rows and reports their range; an empty or malformed reply ends paging and shows the empty page
 * if nothing was listed. The presenter's refresh resets page, flags and list.
 */
package app.personal.record.vip;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.qingcheng.personal.record.vip.RechargeVipBean;

import java.util.ArrayList;

import app.common.util.mvp.base.BaseModel2;
import coroutine.task.Logger;
import coroutine.task.flow.Task;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;

public class RechargeVipModel extends BaseModel2<RechargeVipPresenter> {

    public boolean hasMore = true;
    public ArrayList<RechargeVipBean.VipRecordItem> items = new ArrayList<>();
    public int page = 1;
    public int pageSize = 20;

    public void loadPage() {
        if (!hasMore) return;
        if (loading) return;
        // Set before sending so a second call, for example from scrolling, returns at the check
        // above until a callback clears it.
        loading = true;
        inFlight = HttpClient
                .send(
                        new RequestBuilder2<RechargeVipBean>() {
                            {
                                url("https://api.example/api/gozili/app/user/vip/list")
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

    private void onDataLoaded(RechargeVipBean record) {
        loading = false;
        // A null reply, null data, null list or empty list all end paging the same way.
        if (record == null || record.getData() == null || record.getData().list == null || record.getData().list.size() == 0) {
            hasMore = false;
            // 数据格式错误，或无数据
            if (items.isEmpty()) {
                presenter.showEmptyState();
            }
            return;
        }
        page++;
        // The count is compared with the literal 20, equal to pageSize's starting value: a reply
        // of 20 keeps paging and a reply of 19 ends it.
        hasMore = record.getData().list.size() < 20 ? false : true;
        // Taken before addAll so that, with 40 held and 20 received, the view is told of 20 rows
        // inserted at 40.
        int start = items.size();
        int count = record.getData().list.size();
        items.addAll(record.getData().list);
        presenter.onItemsInserted(start, count);
    }

    /**
     * Only loading is cleared and the code logged; page stays put, so the next loadPage retries
     * the same page.
     */
    private void onLoadError(RequestException e) {
        loading = false;
        Logger.debug("REQUEST", "code2 == " + e.getCode(), e);
    }
}
