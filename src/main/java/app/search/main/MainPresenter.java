package app.search.main;

import android.view.View;

import com.zenvorio.qingcheng.search.main.SearchHotWordBean;
import com.zenvorio.qingcheng.search.main.SearchMainFragment;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.common.util.mvp.BasePresenter;
import app.common.util.mvp.base.BaseModel2;
import app.page.event.SearchHistoryEvent;
import app.search.home.HotWordRepository;
import app.search.home.HotWordSource;
import app.search.home.SearchPresenter;
import coroutine.task.flow.Task;

/**
 * Presenter of the search home page: the search history, the hot words shown HOT_WORD_BATCH at a
 * time ("换一批" shows the next batch) and the recommend area. A tapped word goes to the search
 * screen as a SearchHistoryEvent.
 */
public class MainPresenter extends BasePresenter<SearchMainFragment, BaseModel2> implements HotWordSource {

    public static final int HOT_WORD_BATCH = 8;

    /**
     * Both lists are handed out by reference, so they are cleared and refilled, never replaced.
     */
    private final List<SearchHotWordBean.SearchHotWord> hotWords = new ArrayList<>();
    private final List<SearchHotWordBean.SearchHotWord> visibleHotWords = new ArrayList<>();
    private int batch;

    public List<String> getHistory() {
        return SearchPresenter.history();
    }

    public List<SearchHotWordBean.SearchHotWord> getVisibleHotWords() {
        return visibleHotWords;
    }

    @Override
    public void init() {
        view.loadHistory();
        view.showRecommendFragment();
        hotWordsRequest()
                .onSuccess(bean -> runOnView(() -> onHotWordsLoaded(bean)))
                .onError(e -> runOnView(this::onHotWordsFailed));
    }

    @Override
    public Task<SearchHotWordBean> hotWordsRequest() {
        return HotWordRepository.hotWordsRequest(this);
    }

    private void onHotWordsLoaded(SearchHotWordBean bean) {
        view.defaultPageView.hide();
        hotWords.clear();
        if (bean != null && bean.getData() != null) {
            hotWords.addAll(bean.getData());
        }
        // Back to the first batch, so a shorter new list never leaves start past its end.
        batch = 0;
        showBatch();
    }

    private void onHotWordsFailed() {
        // Words already on screen stay; the default page shows only when no words are held.
        if (hotWords.isEmpty()) {
            view.defaultPageView.setPageStatus(DefaultPageView.PAGE_STATUS_STATUS_DEFAULT);
        }
    }

    public void changeHotWords() {
        // Eight or fewer words fit one batch, so there is nothing to switch to.
        if (hotWords.size() <= HOT_WORD_BATCH) {
            return;
        }
        batch++;
        // Wraps after the last batch; e.g. 20 words: batches start at 0, 8, 16, then 24 ≥ 20 goes
        // back to 0.
        if (batch * HOT_WORD_BATCH >= hotWords.size()) {
            batch = 0;
        }
        showBatch();
    }

    private void showBatch() {
        visibleHotWords.clear();
        int start = batch * HOT_WORD_BATCH;
        // An empty list gives subList(0, 0), an empty batch.
        visibleHotWords.addAll(hotWords.subList(start, Math.min(start + HOT_WORD_BATCH, hotWords.size())));
        int shown = hotWords.isEmpty() ? View.GONE : View.VISIBLE;
        view.hotWordTitleContainer.setVisibility(shown);
        view.hotWordRecycler.setVisibility(shown);
        // The change icon shows only when there is a second batch.
        view.hotWordChangeIcon.setVisibility(hotWords.size() > HOT_WORD_BATCH ? View.VISIBLE : View.GONE);
        view.hotWordAdapter.notifyDataSetChange();
    }

    public void onHotWordClick(View v, SearchHotWordBean.SearchHotWord word) {
        EventBus.getDefault().post(new SearchHistoryEvent(word.getWord()));
    }

    public void onHistoryClick(View v, String word) {
        EventBus.getDefault().post(new SearchHistoryEvent(word));
    }

    public void clearHistory() {
        // Clears the stored list itself; onHistoryCleared hides the container separately.
        getHistory().clear();
    }

    public void onHistoryCleared() {
        view.historyContainer.setVisibility(View.GONE);
    }

    public void loadHistory() {
        view.historyContainer.setVisibility(getHistory().isEmpty() ? View.GONE : View.VISIBLE);
        view.historyAdapter.notifyDataSetChange();
    }
}
