/*
 * Search main screen fragment: initView binds a history list and a hot word list, each on a
 * YLRecycleAdapter with a FlexBoxLayoutMaxLinesManager, and wires the delete, change-batch and
 * retry buttons to MainPresenter. The adapters take their data from presenter getters while
 * initView runs, so the presenter must exist by then, and each user action goes back through a
 * presenter call. showRecommendFragment and loadHistory are public entry points that mount the
 * recommend fragment and queue a history load.
 */
package com.zenvorio.qingcheng.search.main;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.dialog.TwoBtnConfirmDialog;
import com.zenvorio.qingcheng.search.FlexBoxLayoutMaxLinesManager;
import com.zenvorio.qingcheng.search.recommend.SearchRecommendFragment;
import com.zenvorio.qingcheng.trace.ReportEvent;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import app.lib.cache.CacheManager;
import app.common.util.ToastUtil;
import app.main.common.ui.mvp.NamedRunnable;
import app.ui.recycle.event.ThrottledClickListener;
import app.data.SearchHistory;
import app.search.main.MainPresenter;
import app.trace.ReportHolder;
import app.trace.TraceUtils;

public class SearchMainFragment extends YLBaseFragment<MainPresenter> {

    /**
     * The public view and adapter fields are assigned in initView and are null until it has run.
     */
    public FrameLayout recommendContainer;
    public FrameLayout hotWordTitleContainer;

    public RecyclerView hotWordRecycler;
    public RecyclerView historyRecycler;
    public ImageView hotWordChangeIcon;

    public FrameLayout historyContainer;
    public ImageView historyDeleteIcon;
    public DefaultPageView defaultPageView;

    public YLRecycleAdapter<SearchHotWordBean.SearchHotWord> hotWordAdapter;
    public YLRecycleAdapter<String> historyAdapter;

    /**
     * Kept as a field for the hot word list, while the history list's manager is only a local in
     * initView.
     */
    public FlexBoxLayoutMaxLinesManager flexLayoutManager;

    @Override
    @SuppressLint("InflateParams")
    public View createContentView(LayoutInflater inflater) {
        // The layout is inflated with a null root, which the lint suppression accepts, so layout
        // params declared on the XML root are ignored.
        return inflater.inflate(R.layout.fragment_search_main, null);
    }

    @Override
    public void initView(View view) {
        // 页面埋点
        TraceUtils.bindReport(new ReportHolder(new ReportEvent(
                "91-1-1", true, false)), view);

        historyContainer = view.findViewById(R.id.fl_history_container);
        recommendContainer = view.findViewById(R.id.fl_search_recommend_container);
        hotWordChangeIcon = view.findViewById(R.id.iv_hot_word_change);
        historyDeleteIcon = view.findViewById(R.id.iv_history_delete);
        historyRecycler = view.findViewById(R.id.search_main_history_rv);
        (historyAdapter = new YLRecycleAdapter<String>() {
            @Override
            public long getItemId(int position) {
                // Each item's id is its position, so with stable ids enabled, item 2 has id 2
                // whatever string it holds.
                return position;
            }
        }.itemCreator((context, parent, viewType) -> new SearchHistoryViewHolder(context, parent))
                .clickListener((v, pos, data) -> onHistoryItemClick(v, pos, data))
                .setDataList(presenter.getHistory()))
                .setHasStableIds(true);
        FlexBoxLayoutMaxLinesManager manager = new FlexBoxLayoutMaxLinesManager(getActivity());
        // Passes a limit of 2 lines to the flex manager used for the history items.
        manager.setMaxLine(2);
        historyRecycler.setLayoutManager(manager);
        historyRecycler.setAdapter(historyAdapter);
        // 搜索记录删除
        historyDeleteIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Shows a confirm dialog with an empty title and a delete button; its callback
                // receives the answer as a Boolean.
                TwoBtnConfirmDialog.showWithRight(getChildFragmentManager(), "",
                        "删除所有搜索记录?", "删除")
                        .setCallback(this::onDeleteConfirmed);
            }

            // The Boolean answer may be null, so it is checked before unboxing, and a null or
            // false answer leaves the history untouched.
            private void onDeleteConfirmed(Boolean isOK) {
                // 确认删除
                if (isOK != null && isOK) {
                    // The cached SearchHistory list is cleared in place before
                    // presenter.clearHistory runs, and the adapter is refreshed only after both,
                    // so the redraw sees empty data before onHistoryCleared is called.
                    CacheManager.INSTANCE.get(SearchHistory.class).getSearchHistoryList().clear();
                    presenter.clearHistory();
                    // 刷新历史记录
                    historyAdapter.notifyDataSetChange();

                    presenter.onHistoryCleared();
                }
            }
        });
        // 热搜词换一批
        hotWordChangeIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                presenter.changeHotWords();
                // 旋转图标动画
                hotWordChangeIcon.setRotation(0f);
                // The rotation is reset to 0 just before this, so every tap spins: without the
                // reset, a second tap would animate from 180 to 180 and not move. The half turn
                // lasts 800 ms and slows toward the end with a decelerate factor of 1.2.
                hotWordChangeIcon.animate().rotation(180f)
                        .setDuration(800)
                        .setInterpolator(new DecelerateInterpolator(1.2f))
                        .start();
            }
        });
        // 标题
        hotWordTitleContainer = view.findViewById(R.id.fl_hot_word_title_container);
        // RV
        hotWordRecycler = view.findViewById(R.id.search_main_hot_rv);
        (hotWordAdapter = new YLRecycleAdapter<SearchHotWordBean.SearchHotWord>() {
            @Override
            public long getItemId(int position) {
                return position;
            }
        }.itemCreator((context, parent, viewType) -> new SearchHotViewHolder(context, parent))
                .clickListener((v, pos, data) -> onHotWordItemClick(v, pos, data))
                .setDataList(presenter.getVisibleHotWords()))
                .setHasStableIds(true);
        flexLayoutManager = new FlexBoxLayoutMaxLinesManager(getActivity());
        flexLayoutManager.setMaxLine(2);
        hotWordRecycler.setLayoutManager(flexLayoutManager);
        hotWordRecycler.setAdapter(hotWordAdapter);
        // 空页面
        defaultPageView = view.findViewById(R.id.view_default);
        // Retry checks connectivity first; with no network it shows a toast and returns without
        // calling presenter.init.
        defaultPageView.setOnRefreshClick(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // 判断网络
                if (!Util.Network.isAvailable()) {
                    ToastUtil.showShort("网络异常，请检查网络");
                    return;
                }

                // 重新加载
                presenter.init();
            }
        });
    }

    /**
     * 历史记录点击
     */
    private void onHistoryItemClick(View v, int pos, String data){
        // Passes the clicked view and the history text to the presenter; the position is not
        // forwarded.
        presenter.onHistoryClick(v, data);
    }

    private void onHotWordItemClick(View v, int pos, SearchHotWordBean.SearchHotWord data){
        presenter.onHotWordClick(v, data);
    }

    /**
     * Each call creates a new SearchRecommendFragment and replaces whatever is in the recommend
     * container, tagged with the class name.
     */
    public void showRecommendFragment() {
        SearchRecommendFragment recommendFragment = new SearchRecommendFragment();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_search_recommend_container, recommendFragment, SearchRecommendFragment.class.getName());
        // commitAllowingStateLoss lets the replace go through even after the activity state is
        // saved, at the cost that this change can be lost when that saved state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 加载历史记录
     */
    public void loadHistory() {
        // presenter.loadHistory is wrapped in a runnable named history and handed to
        // presenter.execute, which decides where and when it runs.
        presenter.execute(new NamedRunnable("history") {
            @Override
            public void run() {
                presenter.loadHistory();
            }
        });
    }
}
