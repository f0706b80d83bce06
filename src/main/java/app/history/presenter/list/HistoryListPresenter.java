/*
 * Loads saved history records page by page from the local database on the IO dispatcher and
 * handles the results on the main dispatcher. It keeps the accumulated items and tells the
 * presenter which range changed, whether more pages exist, or that the list is empty. loadHistory
 * starts each query, and handleResult or onLoadError finishes it. A token makes sure only the
 * latest refresh's callbacks take effect. It also deletes records by id, and it forwards the
 * DramaService calls to DramaApi.
 */
package app.history.presenter.list;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.history.fragment.HistoryPresenter;

import java.util.ArrayList;
import java.util.List;

import app.core.GlobalState;
import app.common.util.mvp.base.BaseModel2;
import app.drama.sdk.DramaApi;
import app.drama.sdk.DramaService;
import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;

public class HistoryListPresenter extends BaseModel2<HistoryPresenter> implements DramaService {
    public boolean hasMore = true;
    public boolean loaded;
    public ArrayList<HistoryBean> items = new ArrayList<>();
    public int page = 0;
    public boolean loading = false;
    private int loadToken = 0;
    private final static int PAGE_SIZE = 20;

    /**
     * A full page (20 rows) means more may follow, while 7 rows ends paging. Page 0 replaces the
     * list. For example, with 20 items already held and 20 new rows, this calls
     * notifyDataChanged(20, 20) and page becomes 2.
     */
    private void handleResult(boolean isRefresh, List<HistoryBean> list) {
        loading = false;
        if (list != null && !list.isEmpty()) {
            hasMore = list.size() >= PAGE_SIZE;
            presenter.setHasMore(hasMore);
            if (page == 0) {
                items.clear();
            }
            int startShowIndex = items.size();
            page++;
            int changedCount = list.size();
            items.addAll(list);
            presenter.notifyDataChanged(startShowIndex, changedCount);
            return;
        }
        // A null or empty result ends paging. A refresh also empties the list, and onEmpty fires
        // only when nothing is left to show.
        hasMore = false;
        if (isRefresh) {
            items.clear();
            presenter.notifyDataChanged(0, 0);
        }
        if (items.isEmpty()) {
            presenter.onEmpty();
        }
    }

    /**
     * Only clears the loading flag so a later call can try again; page and hasMore stay as they
     * were.
     */
    private void onLoadError(Throwable error) {
        loading = false;
    }

    /**
     * A refresh resets page and hasMore before the guards and supersedes a load in flight, whose
     * result is then ignored.
     */
    public void loadHistory(boolean isRefresh) {
        if (isRefresh) {
            page = 0;
            hasMore = true;
            presenter.setHasMore(true);
            loadToken++;
        }
        // A refresh has just set hasMore to true, so this check only stops appends after the last
        // page.
        if (!hasMore) {
            return;
        }
        // A non-refresh call made while a load is running is dropped, but a refresh always goes
        // ahead.
        if (loading && !isRefresh) {
            return;
        }
        loading = true;
        // A refresh increments loadToken, so callbacks that captured an older value fail the
        // equality check and are skipped.
        final int token = loadToken;
        launch(new Task2<List<HistoryBean>>() {
            @Override
            public List<HistoryBean> call() {
                // page is read here on the IO thread when the task runs, not when it is launched.
                // In the foreground the typed query is used with argument 2; otherwise the untyped
                // query is used.
                if (GlobalState.isInForeground) {
                    return AppDatabase.getInstance().getHistoryDao().queryPageByType(PAGE_SIZE, page, 2);
                }
                return AppDatabase.getInstance().getHistoryDao().queryPage(PAGE_SIZE, page);
            }
        })
                .onSuccess(Dispatcher.MAIN, list -> {
                    if (token == loadToken) {
                        handleResult(isRefresh, list);
                    }
                })
                .onError(error -> {
                    if (token == loadToken) {
                        onLoadError(error);
                    }
                })
                .execute(Dispatcher.IO);
    }


    /**
     * Emptied only after a delete succeeds.
     */
    public final ArrayList<HistoryBean> removedItems = new ArrayList<>();

    /**
     * There is no error handler, so if the delete fails, removedItems is kept. This method does
     * not change items or notify the presenter.
     */
    public void deleteHistory(ArrayList<Integer> ids) {
        launch(new Task2<Void>() {
            @Override
            public Void call() {
                AppDatabase.getInstance().getHistoryDao().deleteByIds(ids);
                return null;
            }
        }).onSuccess(Dispatcher.MAIN, v -> clearRemoved(v))
                .execute(Dispatcher.IO);
    }

    private void clearRemoved(Void v) {
        removedItems.clear();
    }

    /**
     * Like the other DramaService methods below, this forwards to DramaApi and passes this model.
     */
    @Override
    public Task searchDramaItems(String keyword, int page) {
        return DramaApi.searchDramas(this, keyword, page);
    }

    @Override
    public Task loadCategoryItems(String category, int page) {
        return DramaApi.loadCategoryDramas(this, category, page);
    }

    @Override
    public Task<List<? extends DPDrama>> loadDramasByIds(List ids) {
        return DramaApi.requestDramas(this, ids);
    }

    @Override
    public Task loadCategories() {
        return DramaApi.requestCategories(this);
    }

    @Override
    public Task createDrawView(DPWidgetDrawParams params) {
        return DramaApi.createDrawWidget(this, params);
    }
}
