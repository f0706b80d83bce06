/*
 * Slide-in panel that covers a root view with a four-column grid of episode numbers for one movie.
 * show adds the panel to the given ViewGroup while it is invisible and posts slideIn. loadEpisodes
 * reads the saved play records for the movie on the IO dispatcher, then hands them to bindEpisodes
 * on the main thread. bindEpisodes refills the shared episodes list, refreshes the adapter and
 * centers the current episode. Tapping an episode reports its 1-based number to selectListener and
 * slides the panel out, and slideOut removes the view from its parent once its animation ends.
 */
package app.movie;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.MovieEpisodeItem;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.common.util.ToastUtil;
import app.data.UnlockHelper;
import app.data.UserInfo2;
import app.config.bean.CoinCfgBean;
import app.lib.cache.CacheManager;
import coroutine.task.flow.Task2;
import app.coroutine.task.scheduler.TaskScheduler;

public class EpisodeSelectView extends RelativeLayout {
    /**
     * Built by initRecyclerView during construction, so it is set for any later call; bindEpisodes
     * still checks it for null.
     */
    private YLRecycleAdapter<EpisodeItem> adapter;
    /**
     * Set by show. When it is null, onEpisodeClicked skips the callback but still slides the panel
     * out.
     */
    public OnEpisodeSelectedListener selectListener;

    public EpisodeSelectView(@NonNull Context context) {
        this(context, null);
    }

    public EpisodeSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates the panel layout into this view. The close icon and the grid are looked up
        // right after, so this call has to come first.
        inflate(context, R.layout.hor_pop_select_video, this);
        // One listener handles both the close icon and any tap on the panel that no child
        // consumes, such as the area around the grid, and each closes the panel.
        OnClickListener clicker = this::onCloseClicked;
        setOnClickListener(clicker);
        findViewById(R.id.iv_pop_close).setOnClickListener(clicker);
        initRecyclerView(context);
    }

    private void initRecyclerView(Context context) {
        // Cell gaps are 5 dp left and right and 10 dp above each cell, with none below. They are
        // converted to pixels once and captured by the decoration.
        int v1 = Util.Dimen.dpToPx(5.0F);
        int v2 = Util.Dimen.dpToPx(10.0F);
        // 避免RecyclerView滑动冲突
        RecyclerView recyclerView = findViewById(R.id.pop_recyclerview);
        // Four equal columns, scrolling vertically, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(v1, v2, v1, 0);
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Climbs from the inner list to the nearest RecyclerView above it and tells it not
                // to intercept this gesture, so an outer scrolling list cannot take drags meant
                // for the episode grid. Returning false leaves the event to the inner list's
                // normal handling.
                RecyclerView recyclerView = findParentRecyclerOf(EpisodeSelectView.this, rv);
                if (recyclerView != null) {
                    recyclerView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        adapter = new YLRecycleAdapter<EpisodeItem>() {
        };
        // setDataList receives the episodes field. That field is already set here because field
        // initializers run before the constructor body. bindEpisodes refills this same list in
        // place rather than assigning a new one.
        adapter.itemCreator((ctx, parent, vt) -> new EpisodeViewHolder(ctx, R.layout.item_select_video_position))
                .clickListener((view, position, item) -> {
                    onEpisodeClicked(view, position, item);
                })
                .setDataList(episodes);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reports the item's 1-based episode number, not the adapter index. For example, the third
     * cell reports 3 while its adapter position is 2.
     */
    private void onEpisodeClicked(View view, int position, EpisodeItem item) {
        if (selectListener != null){
            // 让外层点使用 position 去请求对应的剧集
            selectListener.onSelected(item.position);
        }
        slideOut();
    }

    private void onCloseClicked(View view) {
        slideOut();
    }

    /**
     * Smoothly scrolls the grid so the cell at the given adapter index ends up centered, not just
     * brought into view. It does nothing if no layout manager is attached.
     */
    private void scrollToPosition(RecyclerView recyclerView, int position) {
        // 创建自定义 SmoothScroller 用于居中
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd,
                                        int boxStart, int boxEnd, int snapPreference) {
                    // Returns the offset that moves the cell's center onto the box's center. With
                    // a box of 0..1000 and a cell at 1200..1400, the result is 500 - 1300 = -800.
                    // snapPreference is ignored.
                    return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Nullable
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // The direction toward a target that is off screen comes from the grid's own
                // layout manager; any other manager yields null.
                return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).computeScrollVectorForPosition(targetPosition) : null;
            }
        };
        smoothScroller.setTargetPosition(position);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager != null) {
            manager.startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Backing list for the adapter, with one EpisodeItem per MovieItem in loading order.
     */
    public List<EpisodeItem> episodes = new ArrayList<>();

    /**
     * Main-thread step of loadEpisodes. It builds one item per movie entry, numbered from 1, then
     * finds the current episode and centers it. localList maps an episode id to its saved play
     * record and may be empty.
     */
    private void bindEpisodes(List<MovieItem> movies, int currEpisodeId,
                              AtomicInteger movieId_, Map<Integer, MovieEpisodeItem> localList) {
        episodes.clear();
        int position = 1;
        for (MovieItem movieItem : movies) {
            MovieEpisodeItem episodeItem = localList.get(movieItem.getEpisodeId());
            // Fraction watched, computed as maxPlayOffset / totalDuration in float: 48 of 60 gives
            // 0.8. An entry with no saved record gets 0. A zero totalDuration gives Infinity or
            // NaN instead of throwing.
            float progress = episodeItem == null ? 0 : episodeItem.maxPlayOffset * 1.0f / episodeItem.totalDuration;
            // The lock status comes only from the first video of each entry. Every item receives
            // the same currEpisodeId and the same movie id.
            episodes.add(new EpisodeItem(position, movieItem.getList().get(0).getIsFee(),
                    progress, currEpisodeId, movieId_.get(), movieItem));
            position++;
        }
        if (adapter != null) {
            adapter.notifyDataSetChange();
        }
        // 找到当前播放剧集所在的位置
        int currPosition = -1;
        // The current episode is the first index whose number equals currEpisodeId minus the movie
        // id. With movie id 5000 and currEpisodeId 5003, position 3 at index 2 matches. If nothing
        // matches, the index stays -1 and no scroll happens.
        for (int i = 0; i < episodes.size(); i++) {
            EpisodeItem episodeItem = episodes.get(i);
            if (episodeItem.position == (episodeItem.episodeId - episodeItem.movieId)) {
                currPosition = i;
                break;
            }
        }
        if (currPosition >= 0) {
            RecyclerView recyclerView = findViewById(R.id.pop_recyclerview);
            int finalCurrPosition = currPosition;
            // Posted so the scroll starts only after the grid has laid out the new data.
            recyclerView.post(() -> {
                // 滚动到当前剧集并居中
                scrollToPosition(recyclerView, finalCurrPosition);
            });
        }
    }

    /**
     * Slides the panel in from the right over 300 ms, slowing down as it arrives. It starts at the
     * measured width, for example from 1080 px to 0, so it has to run after layout.
     */
    private void slideIn() {
        // 创建位移动画：从右侧边缘外移到最终位置(0)
        int screenWidth = getMeasuredWidth();
        TranslateAnimation animation = new TranslateAnimation(
                screenWidth,  // fromX: 右侧屏幕外
                0,               // toX: 最终位置（左对齐）
                1,             // fromY
                1             // toY（无垂直移动）
        );
        animation.setDuration(300);
        animation.setInterpolator(new DecelerateInterpolator()); // 减速插值器
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // show keeps the panel INVISIBLE while it is being added; it becomes visible only
                // when this animation finishes.
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animation);
    }

    /**
     * Detaches this view when its parent is a ViewGroup. Otherwise, including when the view is not
     * attached, it does nothing.
     */
    private void removeFromParent() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    /**
     * Posting this call lets layout run first, so getMeasuredWidth in slideIn returns the real
     * width instead of 0.
     */
    private void showLater() {
        post(() -> slideIn());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch that reaches the panel itself asks the parent chain to stop intercepting the
        // gesture. super then handles the click that closes the panel.
        ViewParent parent = getParent();
        if (parent != null) {
            // 阻止父布局拦截触摸事件
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Slides the panel from 0 to its measured width over 300 ms and removes it from its parent
     * when the animation ends. The episode clicks, the close taps and loadEpisodes (on bad data)
     * all use it.
     */
    public void slideOut() {
        // 创建位移动画：从最终位置(0)移到右侧边缘外
        int screenWidth = getMeasuredWidth();
        TranslateAnimation animation = new TranslateAnimation(
                0,                 // fromX: 最终位置（左对齐）
                screenWidth,  // toX: 右侧屏幕外
                1,             // fromY
                1             // toY（无垂直移动）
        );
        animation.setDuration(300);
        animation.setInterpolator(new DecelerateInterpolator()); // 减速插值器
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                removeFromParent();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }

    /**
     * A null or empty list shows a toast and closes the panel. Otherwise the movie id comes from
     * the first entry, and stays 0 if that entry is null. Play records for that movie are read on
     * the IO dispatcher, and bindEpisodes then runs with them on the main dispatcher.
     */
    public void loadEpisodes(List<MovieItem> movies, int currEpisodeId) {
        if (movies == null || movies.isEmpty()) {
            ToastUtil.showShort("数据异常，请稍后再试");
            slideOut();
            return;
        }
        // A mutable holder, so the id can be set after declaration and still be captured by the
        // background task and the callback.
        AtomicInteger movieId = new AtomicInteger(0);
        MovieItem movieItem = movies.get(0);
        if (movieItem != null) {
            movieId.set(movieItem.getMovieId());
        }
        // 读取本地保存的剧集播放记录
        TaskScheduler.schedule(new Task2<Map<Integer, MovieEpisodeItem>>() {
            @Override
            public Map<Integer, MovieEpisodeItem> call() {
                Map<Integer, MovieEpisodeItem> localList = new HashMap<>();
                List<MovieEpisodeItem> local = AppDatabase.getInstance().getEpisodeDao().getEpisodesByMovieId(movieId.get());
                if (local != null) {
                    for (MovieEpisodeItem i : local) {
                        // Keyed by episode id. If two records share an id, the later one wins.
                        localList.put(i.episodeId, i);
                    }
                }
                return localList;
            }
        })
                .runOn(Dispatcher.MAIN, localList -> bindEpisodes(movies, currEpisodeId, movieId, localList))
                .subscribeOn(Dispatcher.IO);
    }

    /**
     * Model for one grid cell. episodeId - movieId gives the number of the current episode, which
     * is compared with position.
     */
    public static class EpisodeItem {
        public int position;
        public int isFree;
        public float progress;
        public int episodeId;
        public int movieId;
        public MovieItem movieItem;

        public EpisodeItem(int position, int isFree, float progress, int currEpisodeId, int movieId, MovieItem movieItem) {
            this.position = position;
            this.isFree = isFree;
            this.progress = progress;
            // Stores the passed currEpisodeId, not an id of this cell's own.
            this.episodeId = currEpisodeId;
            this.movieId = movieId;
            this.movieItem = movieItem;
        }
    }

    /**
     * Binds one cell. It shows the 1-based number, then either the highlighted style for the
     * current episode or a watched color plus a lock or unlock icon.
     */
    public static class EpisodeViewHolder extends BaseViewHolder<EpisodeItem> {
        public TextView numberView;
        public ImageView statusView;

        public EpisodeViewHolder(Context context, int layoutID) {
            super(context, layoutID);
        }

        @Override
        public void initView() {
            numberView = itemView.findViewById(R.id.text_num);
            statusView = itemView.findViewById(R.id.image_status);
        }

        @Override
        public void onBindViewHolder(EpisodeItem item) {
            numberView.setText(String.valueOf(item.position));
            // Uses the same current-episode test as bindEpisodes; this style overrides both
            // progress and lock state.
            if (item.position == item.episodeId - item.movieId) {
                itemView.setBackgroundResource(R.drawable.shape_juji_select_8);
                numberView.setTextColor(ContextCompat.getColor(numberView.getContext(), R.color.color_theme));
                statusView.setVisibility(View.VISIBLE);
                statusView.setImageResource(R.drawable.vector_select_video_selected);
            } else {
                itemView.setBackgroundResource(R.drawable.shape_333_8);
                // A cell 0.8 or more watched shows its number in grey. Anything less, including 0
                // for no record, shows it in white.
                numberView.setTextColor(item.progress >= 0.8 ?
                        ContextCompat.getColor(numberView.getContext(), R.color.color_737373) :
                        ContextCompat.getColor(numberView.getContext(), R.color.color_FFFFFF));
                // The icon appears only when at least one of these holds: VIP unlock is available,
                // the coin config switch status is not 2, or ad unlock is available. Otherwise it
                // is hidden on every cell that is not current.
                if (UnlockHelper.isVipUnlockAvailable() || CacheManager.instance.get(CoinCfgBean.class).getSwitchStatus() != 2
                        || UnlockHelper.isAdUnlockAvailable()) {
                    // isFree value 1 shows the unlock icon for VIP users and the lock icon for
                    // everyone else. Value 3 shows the unlock icon. Any other value hides the
                    // icon.
                    if (item.isFree == 1) {
                        statusView.setVisibility(View.VISIBLE);
                        if (CacheManager.instance.get(UserInfo2.class).isVip()) {
                            statusView.setImageResource(R.drawable.vector_select_video_unlock);
                        } else {
                            statusView.setImageResource(R.drawable.vector_select_video_lock);
                        }
                    } else if (item.isFree == 3) {
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setImageResource(R.drawable.vector_select_video_unlock);
                    } else {
                        statusView.setVisibility(View.GONE);
                    }
                } else {
                    statusView.setVisibility(View.GONE);
                }
            }
        }
    }

    //======================================== helpers ========================================

    private RecyclerView findParentRecycler(View view) {
        // Starts at the view's parent and returns the first RecyclerView found, or null if there
        // is none. The view itself is never returned, even when it is a RecyclerView.
        ViewParent parent = view.getParent();
        while (null != parent) {
            if (parent instanceof RecyclerView) {
                break;
            } else {
                parent = parent.getParent();
            }
        }
        return (RecyclerView) parent;
    }

    /**
     * Static wrapper over findParentRecycler, called from the anonymous touch listener in
     * initRecyclerView.
     */
    public static RecyclerView findParentRecyclerOf(EpisodeSelectView selectView, View view) {
        return selectView.findParentRecycler(view);
    }

    public static void removeSelfFromParent(EpisodeSelectView selectView) {
        selectView.removeFromParent();
    }

    /**
     * Receives the selected episode's 1-based number.
     */
    public interface OnEpisodeSelectedListener {
        void onSelected(int position);
    }

    /**
     * Returns without doing anything, including setting the listener, unless rootView is a
     * ViewGroup. Otherwise it adds the panel filling the root (MATCH_PARENT is -1) and keeps it
     * invisible until slideIn finishes. The grid is filled separately by loadEpisodes.
     */
    public void show(View rootView, OnEpisodeSelectedListener onEpisodeSelectedListener) {
        if (!(rootView instanceof ViewGroup)) {
            return;
        }
        selectListener = onEpisodeSelectedListener;
        setLayoutParams(new LayoutParams(-1, -1));
        setVisibility(View.INVISIBLE);
        ((ViewGroup) rootView).addView(this);
        showLater();
    }
}
