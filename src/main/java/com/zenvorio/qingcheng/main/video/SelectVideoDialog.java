/*
 * Shows a bottom-sheet episode picker for one series: a header with title, status, cover,
 * description and a follow button, a horizontal row of 30-episode ranges, a 6-column grid of
 * episode numbers for the chosen range, and an optional 3-column recommendation strip. prepareView
 * reads what the static factories stored in the arguments, and initView wires the views and
 * adapters. bindMovieInfo then fills the header and schedules loadEpisodes on the IO dispatcher,
 * which reads watch progress from the episode table and posts the range and grid building back to
 * the main thread. Tapping a range rebuilds the grid through selectSet, tapping a number dismisses
 * with that 1-based position, and tapping a recommendation hands an open action to the
 * ListStateProvider. The MovieSource methods forward to MovieApi, ShelfRequests and FollowCache
 * with this dialog as the first argument.
 */
package com.zenvorio.qingcheng.main.video;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.base.BottomDialogFragment;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.MovieEpisodeItem;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.widget.expand.ExpandableTextLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.data.UnlockHelper;
import app.data.UserInfo2;
import app.config.bean.CoinCfgBean;
import app.bi.BiManager;
import app.bi.TrackEvent;
import app.page.event.MovieListEvent;
import app.movie.MovieApi;
import app.follow.ShelfRequests;
import app.movie.FollowCache;
import coroutine.task.flow.http.ApiCallback;
import app.movie.ListStateProvider;
import app.movie.MovieSource;
import app.common.util.ImageLoader;
import app.common.util.ToastUtil;
import app.ui.recycle.event.ThrottledClickListener;
import app.ui.shape.GradientDrawableBuilder;
import app.lib.cache.CacheManager;
import app.coroutine.task.scheduler.TaskScheduler;
import coroutine.task.flow.Task;
import coroutine.task.flow.ResultTask;

/**
 * The Integer type argument matches the int position that onPositionClick passes to
 * dismissWithData.
 */
public class SelectVideoDialog extends BottomDialogFragment<Integer> implements MovieSource {
    /**
     * Absolute episode id from the arguments; subtracting movieId gives the current 1-based
     * position, so movieId 500 and episodeId 512 give position 12.
     */
    private int episodeId;
    /**
     * One entry per episode, in order: grid position i reads index i - 1, and entry 0 also
     * supplies the header data and movieId.
     */
    private ArrayList<MovieItem> movieItems;
    /**
     * Range chips in order, built by loadEpisodes; the ranges do not overlap, so at most one has
     * selected set.
     */
    public ArrayList<SetItem> setItems;
    /**
     * Grid contents for the selected range, cleared and refilled in place because the adapter is
     * bound to this same list.
     */
    public ArrayList<PositionItem> positionItems;
    public YLRecycleAdapter<SetItem> setAdapter;
    public YLRecycleAdapter<PositionItem> itemAdapter;
    /**
     * Index into setItems of the highlighted range; it stays 0 when no range contains the current
     * episode.
     */
    private int selectedSetIndex = 0;
    private RecyclerView setRecyclerView;
    private RecyclerView itemRecyclerView;
    private FollowListener followListener;
    private ShapeFrameLayout followLayout;
    private TextView titleView;
    private TextView statusView;
    private TextView followTextView;
    private ImageView coverImage;
    /**
     * Set from movieItems[0] in bindMovieInfo; the episode query and the grid highlight both read
     * it.
     */
    private int movieId;
    private TextView totalDescView;
    private ExpandableTextLayout expandableLayout;
    public NestedScrollView scrollView;
    private TextView introTitleView;
    private String recommendTitle;
    /**
     * Full recommendation pool from the arguments; recommendShown holds the window of up to three
     * bound to the adapter, starting at recommendOffset.
     */
    private ArrayList<MovieItem> recommendList = new ArrayList<>();
    private ArrayList<MovieItem> recommendShown = new ArrayList<>();
    private int recommendOffset = 0;
    private View recommendLayout;
    private TextView recommendTitleView;
    private ImageView changeDataButton;
    private RecyclerView recommendRecyclerView;
    private YLRecycleAdapter<MovieItem> recommendAdapter;
    /*
    1-30
    31-60
     */
    public static class SetItem {
        /**
         * Inclusive 1-based episode positions covered by this chip.
         */
        public int start;
        public int end;
        public boolean selected = false;

        public SetItem(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    public static class PositionItem {
        /**
         * 1-based position within the series, also the value handed back when the cell is tapped.
         */
        public int position;
        /**
         * Copied from getIsFee of the episode's first list entry; the grid binder picks icons for
         * values 1 and 3.
         */
        public int isFree;
        /**
         * Watched fraction maxPlayOffset / totalDuration, or 0 when the episode table has no row;
         * 0.8 or more greys the number.
         */
        public float progress;

        public PositionItem(int position, int isFree, float progress) {
            this.position = position;
            this.isFree = isFree;
            this.progress = progress;
        }
    }

    /**
     * Abstract so binding lives in createSetHolder's anonymous subclass, which can reach the
     * dialog's resources.
     */
    public abstract static class SetViewHolder extends BaseViewHolder<SetItem> {
        public TextView textView;

        public SetViewHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_select_video_set);
        }

        @Override
        public void initView() {
            // The cast requires the root of item_select_video_set to be a TextView; any other root
            // type throws ClassCastException here.
            textView = (TextView) itemView;
        }
    }

    /**
     * Same split as SetViewHolder: views are found here and binding lives in createPositionHolder.
     */
    public abstract static class PositionViewHolder extends BaseViewHolder<PositionItem> {
        public TextView titleText;
        public ImageView statusIcon;

        public PositionViewHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_select_video_position);
        }

        @Override
        public void initView() {
            titleText = itemView.findViewById(R.id.text_num);
            statusIcon = itemView.findViewById(R.id.image_status);
        }
    }

    /**
     * Counts the lines the text would wrap into at the view's current content width, using its
     * paint, line spacing and font padding. Returns 0 for a null view, empty text, or a view not
     * yet laid out, where width minus horizontal padding is zero or less.
     */
    private int measureLineCount(TextView textView, CharSequence text) {
        if (textView == null || TextUtils.isEmpty(text)) {
            return 0;
        }

        int width = textView.getWidth()
                - textView.getPaddingLeft()
                - textView.getPaddingRight();
        if (width <= 0) {
            return 0;
        }

        TextPaint textPaint = textView.getPaint();

        StaticLayout layout;
        // StaticLayout.Builder exists from API 23; older devices use the constructor, which takes
        // the multiplier before the extra, while setLineSpacing takes the extra first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
             layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(
                            textView.getLineSpacingExtra(),
                            textView.getLineSpacingMultiplier()
                    )
                    .setIncludePad(textView.getIncludeFontPadding())
                    .build();
        } else {
            layout = new StaticLayout(
                    text,
                    textPaint,
                    width,
                    Layout.Alignment.ALIGN_NORMAL,
                    textView.getLineSpacingMultiplier(),
                    textView.getLineSpacingExtra(),
                    textView.getIncludeFontPadding()
            );
        }

        return layout.getLineCount();
    }

    /**
     * Hides the strip when the pool is empty; otherwise applies a non-empty title, shows the strip
     * and fills the first window from offset 0. It needs setupRecommend to have run, or
     * refreshRecommendItems finds no adapter.
     */
    private void updateRecommend() {
        if (recommendRecyclerView == null || recommendLayout == null) {
            return;
        }
        if (recommendList == null || recommendList.isEmpty()) {
            recommendLayout.setVisibility(View.GONE);
            return;
        }
        if (recommendTitleView != null && !TextUtils.isEmpty(recommendTitle)) {
            recommendTitleView.setText(recommendTitle);
        }
        recommendOffset = 0;
        recommendLayout.setVisibility(View.VISIBLE);
        refreshRecommendItems(true);
    }

    /**
     * The strip starts hidden until updateRecommend decides. The adapter binds recommendShown
     * itself, so later in-place edits only need notifications.
     */
    private void setupRecommend() {
        if (recommendLayout != null) {
            recommendLayout.setVisibility(View.GONE);
        }
        if (recommendRecyclerView == null) {
            return;
        }
        recommendAdapter = new YLRecycleAdapter<MovieItem>(){}
                .itemCreator((context, parent, viewType) -> new VideoEndHolder(context, parent))
                .clickListener((view, position, value) -> onVideoClick(view, position, value));
        recommendAdapter.setDataList(recommendShown);
        recommendRecyclerView.setLayoutManager(new GridLayoutManager(recommendRecyclerView.getContext(), 3));
        recommendRecyclerView.setHasFixedSize(true);
        // Without an item animator, swapping the window through notifyItemRangeChanged redraws
        // with no change animation.
        recommendRecyclerView.setItemAnimator(null);
        recommendRecyclerView.setAdapter(recommendAdapter);
        if (changeDataButton != null) {
            changeDataButton.setOnClickListener(this::onRefreshClick);
        }
    }

    private void notifyItemList() {
        itemAdapter.notifyDataSetChange();
    }

    private void notifySetList() {
        setAdapter.notifyDataSetChange();
    }

    /**
     * Runs on the IO dispatcher because it reads the episode table. It then builds the chunk list on
     * the main thread and fills the position grid for the chunk that holds the current episode.
     */
    private void loadEpisodes(MovieItem movieItem) {
        // The query runs synchronously on the calling IO thread; only its result is captured by
        // the main-thread block below.
        List<MovieEpisodeItem> episodeListTemp = AppDatabase.getInstance().getEpisodeDao().getByMovieId(movieId);
        TaskScheduler.schedule(Dispatcher.MAIN, () -> {
        // When the query returns null, episodeMap keeps its prior value (null on first load) and
        // each progress falls back to 0.
        if (episodeListTemp != null) {
            episodeMap = new HashMap<>();
            for (MovieEpisodeItem item : episodeListTemp) {
                episodeMap.put(item.episodeId, item);
            }
        }
        // Splits the episodes into ranges of 30, the last taking what remains: 75 episodes give
        // 1-30, 31-60 and 61-75.
        int len = movieItems.size();
        int start = 1;
        while (len > 0) {
            int remaining = Math.min(len, 30);
            int end = start + remaining - 1;
            SetItem item = new SetItem(start, end);
            // The current position is episodeId minus the series id; with an offset of 35 only the
            // 31-60 range is selected, and its 30 positions fill the grid.
            item.selected = episodeId - movieItem.getMovieId() >= start && episodeId - movieItem.getMovieId() <= end;
            setItems.add(item);
            if (item.selected) {
                selectedSetIndex = setItems.indexOf(item);
                positionItems.clear();
                for (int i = start; i <= end; i++) {
                    MovieItem loop = movieItems.get(i - 1);
                    MovieEpisodeItem movieEpisodeItem = null;
                    if (episodeMap != null) {
                        movieEpisodeItem = episodeMap.get(loop.getEpisodeId());
                    }
                    float progress;
                    if (movieEpisodeItem == null) {
                        progress = 0;
                    } else {
                        progress = (1.0f * movieEpisodeItem.maxPlayOffset) / movieEpisodeItem.totalDuration;
                    }
                    // Reads getList().get(0), so each episode item needs a non-empty list.
                    positionItems.add(new PositionItem(i, loop.getList().get(0).getIsFee(), progress));
                }
                // Adapter notifications are posted to the main thread.
                TaskScheduler.schedule(Dispatcher.MAIN, this::notifyItemList);
            }
            start = end + 1;
            len -= remaining;
        }
        // Posted as its own main-thread task after every chip has been added.
        TaskScheduler.schedule(Dispatcher.MAIN, this::notifySetList);
        });
    }

    /**
     * Set through setFragmentListener; onVideoClick calls it directly, so it has to be set before
     * a recommendation is tapped.
     */
    private ListStateProvider fragmentListener;

    /**
     * Starts the player with the chosen series and trace id, then closes this sheet with state
     * loss allowed.
     */
    private void openVideo(View view, MovieItem movieItem, String traceId) {
        MultiVideoActivity.startMovieItemWithTrace(view.getContext(), movieItem, traceId);
        dismissAllowingStateLoss();
    }
    /**
     * Ignores items without an episode list and shows a toast when offline. Otherwise it reports
     * 78-2-4 for the series, builds a trace id from the same event code and an empty map, and
     * passes openVideo to the ListStateProvider as a converter instead of opening at once.
     */
    private void onVideoClick(View view, int pos, MovieItem movieItem) {
        if (movieItem == null || movieItem.getList() == null || movieItem.getList().isEmpty()) {
            return;
        }
        if (!Util.Network.isAvailable()) {
            ToastUtil.showShortRes(R.string.no_network_current);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        BiManager.report(new TrackEvent("78-2-4") {{
            setId(movieItem.getMovieId());
        }});
        String traceId = BiManager.getInstance().buildTrace("", "78-2-4",  String.valueOf(movieItem.getMovieId()), map);
        fragmentListener.setConverter(()-> openVideo(view, movieItem, traceId));
    }

    private void onRefreshClick(View view) {
        changeRecommend();
    }

    /**
     * Chip text is start-end, such as 31-60; the selected chip uses color_FFFFFF and the rest
     * color_737373.
     */
    private BaseViewHolder<SetItem> createSetHolder(Context context, ViewGroup group, int viewType) {
        return new SetViewHolder(context, group) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onBindViewHolder(SetItem item) {
                textView.setText(item.start + "-" + item.end);
                if (item.selected) {
                    textView.setTextColor(SelectVideoDialog.this.getResources().getColor(R.color.color_FFFFFF));
                } else {
                    textView.setTextColor(SelectVideoDialog.this.getResources().getColor(R.color.color_737373));
                }
            }
        };
    }

    private void onSetClick(View view, int pos, SetItem setItem) {
        selectSet(setItem);
    }

    /**
     * Binds one number cell. The current episode, where position equals episodeId - movieId, gets
     * the selected background, theme text colour and selected icon, and skips the lock logic
     * entirely.
     */
    private BaseViewHolder<PositionItem> createPositionHolder(Context context, ViewGroup group, int viewType) {
        return new PositionViewHolder(context, group) {
            @Override
            public void onBindViewHolder(PositionItem item) {
                titleText.setText(String.valueOf(item.position));
                if (item.position == SelectVideoDialog.this.episodeId - SelectVideoDialog.this.movieId) {
                    itemView.setBackgroundResource(R.drawable.shape_juji_select_8);
                    titleText.setTextColor(ContextCompat.getColor(titleText.getContext(), R.color.color_theme));
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.vector_select_video_selected);
                } else {
                    itemView.setBackgroundResource(R.drawable.shape_333_8);
                    // Episodes watched to 80% or more show their number in grey.
                    if (item.progress >= 0.8) {
                        titleText.setTextColor(SelectVideoDialog.this.getResources().getColor(R.color.color_737373));
                    } else {
                        titleText.setTextColor(SelectVideoDialog.this.getResources().getColor(R.color.color_FFFFFF));
                    }
                    // The status icon can appear only if one unlock path is open: VIP unlock, a
                    // coin config whose switch status is not 2, or ad unlock; otherwise it is
                    // hidden on every non-current cell.
                    boolean isVipUnlockOpen = UnlockHelper.isVipUnlockAvailable();
                    // 判断解锁能力
                    if (isVipUnlockOpen
                            || CacheManager.INSTANCE.get(CoinCfgBean.class).getSwitchStatus() != 2
                            || UnlockHelper.isAdUnlockAvailable()) {
                        // isFree 1 shows the unlock icon to VIP users and the lock icon to others,
                        // isFree 3 always shows the unlock icon, and any other value hides it.
                        if (item.isFree == 1) {
                            // 判断解锁
                            statusIcon.setVisibility(View.VISIBLE);
                            UserInfo2 userInfo2 = CacheManager.INSTANCE.get(UserInfo2.class);
                            if (userInfo2.isVip()) {
                                statusIcon.setImageResource(R.drawable.vector_select_video_unlock);
                            } else {
                                statusIcon.setImageResource(R.drawable.vector_select_video_lock);
                            }
                        } else if (item.isFree == 3) {
                            statusIcon.setVisibility(View.VISIBLE);
                            statusIcon.setImageResource(R.drawable.vector_select_video_unlock);
                        } else {
                            statusIcon.setVisibility(View.GONE);
                        }
                    } else {
                        statusIcon.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    /**
     * Hands the tapped 1-based position to dismissWithData, which closes the sheet.
     */
    private void onPositionClick(View view, int pos, PositionItem item) {
        dismissWithData(item.position);
    }
    /**
     * Returns early on empty data or when the tapped range is already highlighted. Otherwise it
     * moves the selected flag, refreshes both chips while selectedSetIndex still holds the old
     * index, and rebuilds the grid with the same per-position steps as loadEpisodes.
     */
    private void selectSet(SetItem setItem) {
        if (movieItems.isEmpty()) {
            return;
        }
        if (setItem.selected) {
            return;
        }
        int start = setItem.start;
        int end = setItem.end;
        int newIndex = setItems.indexOf(setItem);
        int oldIndex = selectedSetIndex;
        if (newIndex != oldIndex) {
            setItems.get(oldIndex).selected = false;
            setItem.selected = true;
            setAdapter.notifyItemChange(newIndex);
            setAdapter.notifyItemChange(selectedSetIndex);
            selectedSetIndex = newIndex;
        }
        positionItems.clear();
        for (int i = start; i <= end; i++) {
            MovieItem loop = movieItems.get(i - 1);
            MovieEpisodeItem movieEpisodeItem = null;
            if (episodeMap != null) {
                movieEpisodeItem = episodeMap.get(loop.getEpisodeId());
            }
            float progress;
            if (movieEpisodeItem == null) {
                progress = 0;
            } else {
                progress = (1.0f * movieEpisodeItem.maxPlayOffset) / movieEpisodeItem.totalDuration;
            }
            positionItems.add(new PositionItem(i, loop.getList().get(0).getIsFee(), progress));
        }
        itemAdapter.notifyDataSetChange();
    }

    /**
     * Episode rows keyed by episode id; until loadEpisodes' main-thread block fills it, every
     * progress reads 0.
     */
    public Map<Integer, MovieEpisodeItem> episodeMap;

    /**
     * Stores the episode list and current id in the arguments and shows the sheet at once; the
     * returned instance lets callers attach listeners through the chaining setters.
     */
    public static SelectVideoDialog newInstance(FragmentManager manager,
                                                ArrayList<MovieItem> movieList,
                                                int episodeId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("movies", movieList);
        bundle.putInt("episodeId", episodeId);
        SelectVideoDialog dialog = new SelectVideoDialog();
        dialog.setArguments(bundle);
        dialog.showSafely(manager);
        return dialog;
    }

    /**
     * Like newInstance plus an optional recommendation pool and title; with a null pool
     * prepareView leaves the list empty, so the strip stays hidden, and a null title leaves the
     * title view unchanged.
     */
    public static SelectVideoDialog newInstanceWithRecommend(FragmentManager manager,
                                                             ArrayList<MovieItem> movieList,
                                                             int episodeId,
                                                             @Nullable ArrayList<MovieItem> recommendList,
                                                             @Nullable String recommendTitle) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("movies", movieList);
        bundle.putInt("episodeId", episodeId);
        bundle.putSerializable("recommend_movies", recommendList);
        bundle.putString("recommend_title", recommendTitle);
        SelectVideoDialog dialog = new SelectVideoDialog();
        dialog.setArguments(bundle);
        dialog.showSafely(manager);
        return dialog;
    }

    private void changeRecommend() {
        refreshRecommendItems(false);
    }

    /**
     * Fills recommendShown with up to three pool items from recommendOffset, wrapping past the
     * end. first resets the offset to 0; later calls advance it by 3 modulo the pool size, so a
     * pool of 7 steps through offsets 0, 3, 6 (showing items 6, 0, 1), then 2. A pool of 2 shows
     * both items and alternates their order.
     */
    private void refreshRecommendItems(boolean first) {
        if (recommendAdapter == null) {
            return;
        }
        if (recommendList == null || recommendList.isEmpty()) {
            if (recommendLayout != null) {
                recommendLayout.setVisibility(View.GONE);
            }
            return;
        }
        int oldSize = recommendShown == null ? 0 : recommendShown.size();
        if (first) {
            recommendOffset = 0;
        } else {
            recommendOffset = (recommendOffset + 3) % recommendList.size();
        }
        recommendShown.clear();
        int maxCount = Math.min(3, recommendList.size());
        for (int i = 0; i < maxCount; i++) {
            int index = (recommendOffset + i) % recommendList.size();
            recommendShown.add(recommendList.get(index));
        }
        // The first fill announces a full data change; later fills replace the visible items in
        // place with a range change.
        if (oldSize <= 0) {
            recommendAdapter.notifyDataSetChange();
        } else {
            recommendAdapter.notifyItemRangeChanged(0, recommendShown.size());
        }
    }

    /**
     * Fills the header from movieItems[0]: sets movieId, the title, the status text and colour
     * (getFullFlag of 1 picks the finished label and disables the status view), the cover, and the
     * count-and-tag line, then schedules loadEpisodes.
     */
    public void bindMovieInfo() {
        if (movieItems == null || movieItems.isEmpty()) {
            return;
        }
        MovieItem movieItem = movieItems.get(0);
        if (movieItem == null) {
            return;
        }
        movieId = movieItem.getMovieId();
        titleView.setText(movieItem.getName());
        boolean isFinished = movieItem.getFullFlag() == 1;
        statusView.setText(isFinished ? "已完结" : "连载中");
        statusView.setEnabled(!isFinished);
        statusView.setTextColor(ContextCompat.getColor(statusView.getContext(), isFinished ? R.color.color_fff2f2f2 : R.color.color_continue));
        if (coverImage != null) {
            ImageLoader.loadCenterCropRoundedDrawable(coverImage, movieItem.imgUrl, 6, R.mipmap.icon_movie_cover_default);
        }
        if (totalDescView != null) {
            StringBuilder desc = new StringBuilder();
            // With a total count of 80 and tag a,b this yields 共80集 · a · b when finished; commas
            // in the tag become dot separators.
            desc.append(String.format(Locale.getDefault(), movieItem.getFullFlag() == 1 ? "共%d集" : "连载至%d集", movieItem.getTotalCnt()));
            if (!TextUtils.isEmpty(movieItem.getTag())) {
                String tag = movieItem.getTag().replace(",", " · ");
                desc.append(" · ").append(tag);
            }
            totalDescView.setText(desc.toString());
        }

        // Without intro text, both the expandable text and its title are hidden.
        if (!TextUtils.isEmpty(movieItem.getRecommend())) {
            String intro = movieItem.getRecommend();
            expandableLayout.setText(intro);
        } else {
            expandableLayout.setVisibility(View.GONE);
            introTitleView.setVisibility(View.GONE);
        }
        // Scheduled only after movieId is set above, because loadEpisodes queries by it and the
        // grid binder compares against it.
        TaskScheduler.schedule(Dispatcher.IO, () -> loadEpisodes(movieItem));
    }

    @SuppressLint("InflateParams")
    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated with a null root, so this call does not apply the layout params declared on the
        // root of dialog_select_video.
        return inflater.inflate(R.layout.dialog_select_video, null);
    }

    /**
     * Both setters return this so they can be chained on the instance returned by the factories.
     */
    public SelectVideoDialog setFollowListener(FollowListener followListener) {
        this.followListener = followListener;
        return this;
    }

    public SelectVideoDialog setFragmentListener(ListStateProvider fragmentListener) {
        this.fragmentListener = fragmentListener;
        return this;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView(View contentView) {
        // With no episodes nothing can be shown, so the sheet toasts and closes before any view is
        // bound.
        if (movieItems == null || movieItems.size() < 1) {
            ToastUtil.showShort("数据异常，请稍后再试");
            dismissAllowingStateLoss();
            return;
        }
        MovieItem head = movieItems.get(0);
        int id = head != null ? head.getMovieId() : 0;
        // Reports 78-2-2 with the series id, or 0 when the first item is null.
        BiManager.report(new TrackEvent("78-2-2") {{
            setId(id);
        }});
        introTitleView = contentView.findViewById(R.id.tv_intro_title);
        scrollView = contentView.findViewById(R.id.nest_scroll_view);
        titleView = contentView.findViewById(R.id.text_movie_title);
        statusView = contentView.findViewById(R.id.text_movie_status);
        followTextView = contentView.findViewById(R.id.tv_follow);
        coverImage = contentView.findViewById(R.id.img_cover);
        totalDescView = contentView.findViewById(R.id.tv_total_desc);
        expandableLayout = contentView.findViewById(R.id.exp_layout_dlg);
        // The intro collapses to four lines.
        expandableLayout.setCollapsedMaxLines(4);
        expandableLayout.setCollapsedReserveCharCount(4);
        expandableLayout.setContentTextSizeSp(13);
        expandableLayout.setContentTextColor(Color.parseColor("#FFA4A4A4"));
        expandableLayout.setExpandTipTextColor(getResources().getColor(R.color.color_F2F2F2));
        expandableLayout.setExpandTipTextSizeSp(13);
        followLayout = contentView.findViewById(R.id.fl_follow);
        // Throttled taps do nothing once the series is on the shelf; otherwise they report 78-2-3
        // as a click and call followListener if one is set. The button itself changes only when
        // onFollowChanged receives a MovieListEvent.
        followLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (movieItems == null || movieItems.isEmpty()) {
                    return;
                }
                MovieItem movieItem = movieItems.get(0);
                if (movieItem == null) {
                    return;
                }
                if (movieItem.isInShelf()) {
                    return;
                }
                Map<String, String> map = new HashMap<>();
                BiManager.report(new TrackEvent("78-2-3", "", "click"){{
                    setId(movieItem.getMovieId());
                }});
                if (followListener != null) {
                    followListener.onFollow();
                }
            }
        });
        setRecyclerView = contentView.findViewById(R.id.recycle_num_set);
        itemRecyclerView = contentView.findViewById(R.id.recycle_num_item);
        recommendLayout = contentView.findViewById(R.id.ll_recommend);
        recommendTitleView = contentView.findViewById(R.id.tv_recommend_title);
        changeDataButton = contentView.findViewById(R.id.img_change_data);
        recommendRecyclerView = contentView.findViewById(R.id.recycle_recommend_item);
        recommendRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int px = Util.Density.dpToPx(3);
                outRect.set(px, 0, px, 0);
            }
        });
        // setItems and positionItems are created here empty and filled later by loadEpisodes, so
        // both lists exist before bindMovieInfo schedules it.
        setAdapter = new YLRecycleAdapter<SetItem>(){}
                .itemCreator(this::createSetHolder)
                .clickListener(this::onSetClick);
        setItems = new ArrayList<>();
        setAdapter.setDataList(setItems);
        setRecyclerView.setLayoutManager(new LinearLayoutManager(setRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        setRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = outRect.right = Util.Density.dpToPx(4);
                outRect.top = Util.Density.dpToPx(9);
                outRect.bottom = Util.Density.dpToPx(9);
            }
        });
        setRecyclerView.setAdapter(setAdapter);

        // Number grid of six columns with 5 dp on every side of each cell.
        itemAdapter = new YLRecycleAdapter<PositionItem>(){}
                .itemCreator(this::createPositionHolder)
                .clickListener(this::onPositionClick);
        positionItems = new ArrayList<>();
        itemAdapter.setDataList(positionItems);
        itemRecyclerView.setLayoutManager(new GridLayoutManager(itemRecyclerView.getContext(), 6));
        itemRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int space15 = Util.Density.dpToPx(5);
                outRect.left = space15;
                outRect.right = space15;
                outRect.top = space15;
                outRect.bottom = space15;
            }
        });
        itemRecyclerView.setAdapter(itemAdapter);
        selectedBackground = GradientDrawableBuilder.newBuilder()
                .setCornerRadius(Util.Density.dpToPx(15))
                .setSolidColor(ContextCompat.getColor(statusView.getContext(), R.color.color_theme))
                .build();
        unselectedBackground = GradientDrawableBuilder.newBuilder()
                .setCornerRadius(Util.Density.dpToPx(15))
                .setSolidColor(ContextCompat.getColor(statusView.getContext(), R.color.color_333333))
                .build();
        // Order matters: setupRecommend creates the adapter that updateRecommend fills, and
        // bindMovieInfo sets movieId before the grid is built.
        setupRecommend();
        bindMovieInfo();
        updateRecommend();
        updateFollowButton();
    }

    /**
     * Paints the button grey with 已追剧 when on the shelf, otherwise in the theme colour with 追剧,
     * and reports 78-2-3 each time it runs in the unfollowed state.
     */
    public void updateFollowButton() {
        if (movieItems == null || movieItems.isEmpty()) {
            return;
        }
        MovieItem movieItem = movieItems.get(0);
        if (movieItem == null) {
            return;
        }
        followLayout.getShapeDrawableBuilder()
                .setSolidColor(movieItem.isInShelf() ? getResources().getColor(R.color.color_333333) : getResources().getColor(R.color.color_theme))
                .intoBackground();
        followTextView.setText(movieItem.isInShelf() ? "已追剧" : "追剧");
        if (!movieItem.isInShelf()) {
            BiManager.report(new TrackEvent("78-2-3") {{
                setId(movieItem.getMovieId());
            }});
        }
    }


    private GradientDrawable selectedBackground;
    private GradientDrawable unselectedBackground;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Clearing FLAG_DIM_BEHIND keeps the screen under the sheet at full brightness.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    /**
     * Delivered on the main thread. Sets isInShelf to 1 on every episode item when event.isAdd and
     * to 2 otherwise, without comparing series ids, then repaints the follow button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChanged(MovieListEvent event) {
        if (event == null) {
            return;
        }
        if (movieItems != null) {
            for (MovieItem item : movieItems) {
                item.isInShelf = event.isAdd ? 1 : 2;
            }
        }
        updateFollowButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the sheet to three quarters of the screen height, so a 2400 px screen gives 1800
        // px, and opens it fully expanded with no collapsed step.
        View bottomSheet = getDialog().findViewById(com.zenvorio.qingcheng.R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        int height = getResources().getDisplayMetrics().heightPixels;
        height = height * 3 / 4;
        ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
        params.height = height;
        bottomSheet.setLayoutParams(params);
        // 折叠状态下跳过
        behavior.setSkipCollapsed(true);
        // 按内容高度展开
        behavior.setFitToContents(true);
        // 设置偏移量
        behavior.setExpandedOffset(0);
        // 设置展开还是折叠
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public interface FollowListener {
        void onFollow();
    }

    @Override
    public void prepareView() {
        // Reads what the factories stored; episodeId falls back to 1 when absent. The
        // recommendation lists are cleared and refilled rather than replaced, keeping the same
        // list objects.
        Bundle bundle = getArguments();
        if (bundle != null) {
            movieItems = (ArrayList<MovieItem>) bundle.getSerializable("movies");
            episodeId = bundle.getInt("episodeId", 1);
            recommendTitle = bundle.getString("recommend_title");
            ArrayList<MovieItem> recommendMovieList = (ArrayList<MovieItem>) bundle.getSerializable("recommend_movies");
            recommendList.clear();
            recommendShown.clear();
            if (recommendMovieList != null) {
                recommendList.addAll(recommendMovieList);
            }
        }
    }

    @Override
    public int getDialogTheme() {
        return R.style.movie_select;
    }

    /**
     * From here on, each MovieSource method forwards to MovieApi, ShelfRequests or FollowCache,
     * passing this dialog first and its own parameters unchanged, and returns that call's result
     * where it has one.
     */
    @Override
    public Task fetchLatestMovie() {
        return MovieApi.fetchHistoryMovie(this);
    }

    @Override
    public ApiCallback fetchMovieEndInfo(int movieId) {
        return MovieApi.fetchMovieEnd(this, movieId);
    }

    @Override
    public ApiCallback fetchAllShelf() {
        return ShelfRequests.fetchShelfListAsync(this);
    }

    @Override
    public ApiCallback fetchRecommendPage(int page, int pageSize) {
        return ShelfRequests.fetchRecommend(this, page, pageSize);
    }

    @Override
    public Task sendLike(int movieId, int episodeId) {
        return ShelfRequests.likeMovie(this, movieId, episodeId);
    }

    @Override
    public ApiCallback fetchMovieItems(int movieId) {
        return MovieApi.fetchMovieInfoList(this, movieId);
    }

    @Override
    public ApiCallback fetchRecommend(int movieId, int currSeq) {
        return MovieApi.fetchPopRecommend(this, movieId, currSeq);
    }

    @Override
    public ApiCallback fetchMovieList(int page, int pageSize) {
        return MovieApi.fetchShelfRecommend(this, page, pageSize);
    }

    @Override
    public ApiCallback fetchMovieInfo(int movieId) {
        return MovieApi.fetchEpilogueInfo(this, movieId);
    }

    @Override
    public Task removeShelfIds(int... ids) {
        return ShelfRequests.removeFromShelfIds(this, ids);
    }

    /**
     * Follow changes and loaded lists go to FollowCache as raw lists, with no type checks here.
     */
    @Override
    public void onFollowChanged2(List movieIds, boolean follow) {
        FollowCache.updateFollowCache(this, movieIds, follow);
    }

    @Override
    public ApiCallback fetchHotRecommend() {
        return MovieApi.fetchHotRecommend(this);
    }

    @Override
    public Task fetchShelfMovies() {
        return ShelfRequests.fetchShelfList(this);
    }

    @Override
    public void fetchFirstItem(ResultTask callback) {
        MovieApi.fetchFirstMovie(this, callback);
    }

    @Override
    public Task fetchCoverUrl() {
        return MovieApi.fetchCoverUrl(this);
    }

    @Override
    public ApiCallback fetchSimpleInfo(int... ids) {
        return MovieApi.fetchSimpleInfo(this, ids);
    }

    @Override
    public Task sendCancelLike(int movieId, int episodeId) {
        return ShelfRequests.cancelLike(this, movieId, episodeId);
    }

    @Override
    public void onMoviesLoaded(ArrayList list) {
        FollowCache.cacheMovieIds(this, list);
    }

    /**
     * The cloud-book methods return nothing, so callers get no handle on the request ShelfRequests
     * starts.
     */
    @Override
    public void deleteCloudBookById(int movieId) {
        ShelfRequests.deleteCloudBook(this, movieId);
    }

    @Override
    public void addCloudBookShelf(int movieId, int episodeId) {
        ShelfRequests.addCloudBookShelf(this, movieId, episodeId);
    }

    @Override
    public void updateShelfState(List movieIds, boolean inShelf) {
        ShelfRequests.syncShelfState(this, movieIds, inShelf);
    }

    /**
     * removeShelfItems takes whole items while removeShelfIds takes ids; both return the Task from
     * ShelfRequests.
     */
    @Override
    public Task removeShelfItems(List list) {
        return ShelfRequests.removeFromShelf(this, list);
    }

    @Override
    public Task addItemToShelf(MovieItem item) {
        return ShelfRequests.addItemToShelf(this, item);
    }

    @Override
    public Task addMovieToShelf(int movieId, int episodeId, int totalCnt) {
        return ShelfRequests.addToShelf(this, movieId, episodeId, totalCnt);
    }

}
