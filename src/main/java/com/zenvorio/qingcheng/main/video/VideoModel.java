/*
 * Holds the state behind a vertical video feed: a mixed feed list the presenter renders, an
 * episode list for the current movie, the playing item and ad thresholds. loadMovieList puts a
 * shelf item up front, fetches the movie's episodes, splices them around it in applyMovieList,
 * scrolls and then loads ad positions. loadMovieFeed pages a recommendation feed into movieList.
 * onPageSelected updates playingItem; on page type 2 it rebuilds movieList and, on a movie's last
 * episode, appends a recommended movie's episodes. That recommendation chain shares recommendQueue
 * and the recommend* flags with loadSelectDialogRecommend. Network results are consumed on
 * Dispatcher.MAIN; database work runs on Dispatcher.IO.
 */
package com.zenvorio.qingcheng.main.video;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.common.BaseEntity;
import com.zenvorio.common.Util;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.data.database.model.MovieEpisodeItem;
import com.zenvorio.qingcheng.main.MoviePlaySupper;
import com.zenvorio.qingcheng.main.video.bean.MovieEnd;
import com.zenvorio.qingcheng.main.video.bean.MovieRecommend;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import app.core.ChannelUtil;
import app.bi.BiManager;
import app.bi.TrackEvent;
import app.page.event.MovieUpdateEvent;
import app.page.event.PageStartEvent;
import app.follow.ShelfRequests;
import app.movie.FollowCache;
import app.movie.MovieApi;
import app.movie.MovieSource;
import app.movie.ReadConfApi;
import app.movie.VideoPresenter;
import app.data.UnlockHelper;
import app.data.UserInfo2;
import app.config.bean.AdsCfgBean;
import app.config.bean.CoinCfgBean;
import app.common.util.cache.ValueCache;
import app.common.util.mvp.base.BaseModel2;
import app.lib.cache.CacheManager;
import coroutine.task.Logger;
import coroutine.task.flow.Consumer;
import coroutine.task.flow.ResultTask;
import coroutine.task.flow.Task;
import coroutine.task.flow.http.ApiCallback;
import coroutine.task.flow.Task2;
import coroutine.task.flow.net.RequestBuilder2;
import app.coroutine.task.scheduler.TaskScheduler;
import org.greenrobot.eventbus.EventBus;

public class VideoModel extends BaseModel2<VideoPresenter> implements MovieSource, UserReadConfSupporter, MoviePlaySupper {

    public int movieId;
    public int lastEpisodeId = -1;
    public int pageType = 1;
    public int fragmentCode;
    public MovieItem playingItem;
    /**
     * Feed entries in display order; entries may be MovieItem or other objects, which the find
     * helpers below step over. On page type 2, indexOf treats a MovieItem as found when it is the
     * same instance or has the same movie and episode ids. A fresh copy of episode 1003 of movie
     * 1000 is therefore located at the position of the instance already shown.
     */
    public ArrayList<Object> list = new ArrayList<Object>() {
        @Override
        public int indexOf(@Nullable Object item) {
            // Other page types and non-MovieItem arguments keep ArrayList's equals-based lookup.
            if (pageType != 2 || !(item instanceof MovieItem)) {
                return super.indexOf(item);
            }
            // Stays -1, so a miss returns -1 just as ArrayList.indexOf does.
            int matchIndex = -1;
            for (int i = 0; i < size(); i++) {
                Object current = get(i);
                if (current == item) {
                    return i;
                }
                if (current instanceof MovieItem) {
                    MovieItem curMovie = (MovieItem) current;
                    if (curMovie.getMovieId() == ((MovieItem) item).getMovieId()
                            && ((MovieItem) item).getEpisodeId() == curMovie.getEpisodeId()) {
                        return i;
                    }
                }
            }
            return matchIndex;
        }
    };
    /**
     * Either the current movie's episodes (loadMovieList, refreshSameMovieList) or the accumulated
     * feed pages (appendMovieList, loadMovieFeed).
     */
    public ArrayList<MovieItem> movieList = new ArrayList<>();
    public boolean hasMore = true;
    public boolean feedLoading;
    public boolean keepPlaying = false;
    public String titleText;
    /**
     * A feed page shorter than this ends paging in appendMovieList.
     */
    public int pageSize = 10;
    public MovieItem selectedMovie;
    public String lastTrace;
    public int lastLoadedCount;
    public int pendingEpisode = -1;
    /**
     * These three thresholds stay at Integer.MAX_VALUE until applyAdConfig replaces them with
     * chapter numbers from the ad config.
     */
    public int insertAdPosition = Integer.MAX_VALUE;
    public int bannerAdPosition = Integer.MAX_VALUE;
    public int popAdPosition = Integer.MAX_VALUE;
    public int lastPlayedPosition = -1;
    public MovieItem shelfItem;
    public boolean historyDisabled;
    public int currentIndex;
    public int targetEpisode = -1;
    /**
     * 当前页 index
     */
    public int pageNumber = 1;
    /**
     * Movie whose end-of-movie recommendation was last started; -1 means none. Every failure or
     * abandoned attempt resets it so checkRecommendTrigger can fire again for that movie.
     */
    private int recommendMovieId = -1;
    public int startOffset = 0;
    public int offsetCount = 0;
    public int lastSelectedEpisode = -1;
    public int retryCount = 0;
    public int recommendCount = 0;
    // Kept for VideoPresenter, which sets and reads them (ad spacing, locked episode, arguments).
    public int lastAdPosition = -1;
    public int lastPopAdPosition = -1;
    public int adInterval;
    public int extraAdInterval;
    public int lastLockedPosition;
    public int savedPosition;
    public MovieItem savedMovie;
    public int pageFrom;
    public boolean reportOpen;
    public String videoId;

    /**
     * True while a movie-end request is in flight; both the dialog path and the trigger path check
     * it so only one such request runs.
     */
    private boolean recommendLoading;
    /**
     * True while a trigger chain is running, from checkRecommendTrigger until an append, failure
     * or abandonment ends it.
     */
    private boolean recommendRequesting;
    /**
     * Once true, loadSelectDialogRecommend does nothing; only onDialogRecommendError sets it back
     * to false.
     */
    private boolean recommendLoaded;
    private String recommendTitle;
    /**
     * Candidate movies from the first group of a movie-end response, consumed one at a time by
     * pollRecommendMovie.
     */
    private final LinkedBlockingQueue<MovieItem> recommendQueue = new LinkedBlockingQueue<>();
    /**
     * Current retry attempt of scheduleRecommendCheck, 0 when no retry is pending.
     */
    private int adStep;

    /**
     * Final step of the trigger chain: appends the recommended movie's episodes after the feed.
     * Each bail-out clears both recommendRequesting and recommendMovieId: an empty list, a page
     * type other than 2, a different movie now playing, or an entry already after position.
     */
    private void appendRecommendList(int movieId, int position, ArrayList<MovieItem> list) {
        if (list == null || list.isEmpty()) {
            recommendRequesting = false;
            recommendMovieId = -1;
            return;
        }
        if (pageType != 2 || playingItem == null || playingItem.getMovieId() != movieId) {
            recommendRequesting = false;
            recommendMovieId = -1;
            return;
        }

        int nextPos = position + 1;
        MovieItem existing = findMovieFrom(nextPos);
        if (existing != null) {
            recommendRequesting = false;
            recommendMovieId = -1;
            return;
        }

        // Taken before addAll so the presenter learns the insertion start; with 12 entries and 20
        // fetched episodes it is told (12, 20).
        int oldSize = this.list.size();
        int index = 0;
        for (MovieItem item : list) {
            if (item != null) {
                item.fragmentHashCode = fragmentCode;
                // Only the first appended episode records the movie it follows, marking the
                // boundary between the two movies.
                if (index == 0) {
                    item.setRecommendMovieId(movieId);
                }
            }
            index++;
        }

        this.list.addAll(list);
        presenter.notifyItemsInserted(oldSize, list.size());
        // recommendMovieId is kept on success, so reaching the same last episode again does not
        // request another append.
        recommendRequesting = false;
    }

    private void onAppendRecommendError(RequestException e) {
        recommendRequesting = false;
        recommendMovieId = -1;
        Logger.info("VIDEO_MODEL", "appendRecommend requestMovieInfo error", e);
    }

    /**
     * Insert and pop ads share the same chapter number; the banner has its own. After the
     * thresholds change, the presenter re-checks auto-play and ad preloading at currentIndex so
     * the new values apply to the page already on screen.
     */
    private void applyAdConfig(UserReadConfSupporter.ChapterAdsBean adsBean) {
        if (null == adsBean) {
            return;
        }
        StringBuilder builder
                = new StringBuilder("获取到广告配置：" + Util.JsonUtil.toJson(adsBean));
        this.insertAdPosition = adsBean.getData().movieChapterNo;
        this.popAdPosition = adsBean.getData().movieChapterNo;
        this.bannerAdPosition = adsBean.getData().movieBannerChapterNo;
        builder.append(" ")
                .append("获取到插页起始位置：").append(insertAdPosition).append(" ").append("popAd: ").append(popAdPosition);
        builder.append(" ").append("获取到Banner起始位置：").append(bannerAdPosition);

        presenter.tryAutoPlayNext(false);
        presenter.checkPopAdPreload(currentIndex);
        presenter.checkAdPreload(currentIndex);
    }

    /**
     * Success handler of loadMovieList. An empty response is raised as RequestException code -1.
     * Status 3 on the first episode reports the movie off shelf and inserts nothing.
     */
    private void applyMovieList(ArrayList<MovieItem> list) {
        if (list == null || list.isEmpty()) {
            throw new RequestException("movie list is empty", -1);
        }
        if (list.get(0).getStatus() == 3) {
            presenter.onMovieOffShelf(movieId);
            return;
        }
        movieList.clear();
        movieList.addAll(list);
        loadSavedTrace(list.get(0));
        presenter.onMovieSelected(list.get(0));

        int shelfIndex = -1;
        if (null != shelfItem && !shelfItem.getList().isEmpty()) {
            // Episode ids are the movie id plus a 1-based episode number, so movie 1000 with
            // episode 1003 maps to index 2. The fetched copy there is swapped for shelfItem, which
            // takes over its counts and like state, so the instance already shown stays in use.
            int position = shelfItem.getEpisodeId() - shelfItem.getMovieId() - 1;
            MovieItem removed = movieList.remove(position);
            shelfItem.setTotalCnt(removed.getTotalCnt());
            shelfItem.setFullFlag(removed.getFullFlag());
            shelfItem.setLikeNum(removed.getLikeNum());
            shelfItem.setIsLike(removed.getIsLike());
            movieList.add(position, shelfItem);
            // The shelf item was added to list by loadMovieList before this request, so its
            // like row at index 0 is refreshed in place rather than inserted again.
            if (!this.list.isEmpty() && this.list.get(0) == shelfItem) {
                presenter.refreshLikeItemAt(0);
            }
            shelfIndex = position;
        }

        // shelfIndex is -1 when there is no shelf item or it has no videos; it is then only an
        // offset for the tail below.
        shelfIndex = Math.max(shelfIndex, -1);
        int insertCount = shelfIndex;
        // Episodes before the shelf slot go in front of the shelf item already at list index
        // 0, keeping the feed in episode order.
        if (shelfIndex > 0) {
            // Episodes before the shelf slot go in front of it. With shelfIndex 2, two episodes
            // are inserted at 0, the presenter is told (0, 2), and the shelf item moves to index
            // 2.
            List<Object> head = new ArrayList<>(list.subList(0, shelfIndex));
            this.list.addAll(0, head);
            insertCount = head.size();
            presenter.notifyItemsInserted(0, insertCount);
            insertCount = shelfIndex;
        }

        // Everything after the shelf slot is appended. With shelfIndex 2 and 10 episodes that is 7
        // items notified at (3, 7). Without a shelf item, shelfIndex -1 makes the tail the whole
        // list notified from index 0.
        if (shelfIndex + 1 < list.size()) {
            List<Object> tail = new ArrayList<>(list.subList(shelfIndex + 1, list.size()));
            this.list.addAll(tail);
            presenter.notifyItemsInserted(insertCount + 1, tail.size());
        }

        // Every MovieItem now in the feed, including ones already present, is stamped with the
        // current fragmentCode.
        for (Object obj : this.list) {
            if (obj instanceof MovieItem) {
                ((MovieItem) obj).fragmentHashCode = fragmentCode;
            }
        }
        // The scroll target is the shelf item's episode when there is one, otherwise
        // lastEpisodeId. The first MovieItem with that episode id wins. If none matches, the index
        // stays at shelfIndex, and -1 is raised to 0.
        int targetLtid = lastEpisodeId;
        if (null != shelfItem) {
            targetLtid = shelfItem.getEpisodeId();
        }
        int index = shelfIndex;
        if (targetLtid >= 0) {
            for (int i = 0; i < this.list.size(); i++) {
                Object obj = this.list.get(i);
                if (obj instanceof MovieItem && ((MovieItem) obj).getEpisodeId() == targetLtid) {
                    index = i;
                    break;
                }
            }
        }
        if (list.size() > 0) {
            presenter.scrollTo(Math.max(index, 0));
        }
        // The whole episode list arrives in one response, so there is nothing more to page. Ad
        // config is requested only once the list is in place.
        this.hasMore = false;
        loadAdConfig();
    }

    /**
     * Reports the failure with the cause's message when there is one. Code 30001 shows the
     * off-shelf state; any other code shows the generic load error.
     */
    private void reportLoadError(RequestException e) {
        BiManager.reportNow(new TrackEvent("72-1-4") {{
            putData("code", "-1");
            putData("movieId", "" + movieId);
            putData("channelId", ChannelUtil.getChannelId());
            putData("msg", e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
        }});
        if (e.getCode() == 30001) {
            presenter.refreshOffShelf();
        } else {
            presenter.showLoadError();
        }
    }

    /**
     * Page 1 replaces movieList and later pages append; pageNumber advances after each success so
     * the next loadMovieFeed asks for the next page. A page of 7 when pageSize is 10 sets hasMore
     * false.
     */
    private void appendMovieList(ArrayList<MovieItem> list) {
        feedLoading = false;
        if (pageNumber == 1) {
            movieList.clear();
        }
        movieList.addAll(list);
        ++pageNumber;

        hasMore = list.size() >= pageSize;
    }

    private void onMovieListError(RequestException e) {
        feedLoading = false;
        Logger.info("VIDEO_MODEL", "", e);
        presenter.showLoadError();
    }

    /**
     * Marks the dialog data as loaded even on failure, so loadSelectDialogRecommend will not
     * retry. onDialogRecommendError, by contrast, clears the flag.
     */
    private void onRecommendDialogError(RequestException e) {
        recommendLoading = false;
        recommendLoaded = true;
        Logger.info("VIDEO_MODEL", "requestSelectDialogRecommendMovies error", e);
    }

    /**
     * Trigger-path success. It replaces the queue with the response's first group and polls one
     * candidate to fetch its episodes immediately. An empty response or empty group ends the chain
     * and resets recommendMovieId so a later visit can retry.
     */
    private void onDialogRecommendLoaded(int movieId, int position, MovieEnd response) {
        recommendLoading = false;
        recommendLoaded = true;
        recommendQueue.clear();
        recommendTitle = null;
        if (response == null || response.getData() == null || response.getData().isEmpty()) {
            recommendRequesting = false;
            recommendMovieId = -1;
            return;
        }

        MovieRecommend recommend = response.getData().get(0);
        recommendTitle = recommend != null ? recommend.displayName : null;
        if (recommend != null && recommend.list != null) {
            recommendQueue.addAll(recommend.list);
        }
        MovieItem next = pollRecommendMovie(movieId);
        if (next != null) {
            loadRecommendMovies(position, movieId, next);
        } else {
            recommendRequesting = false;
            recommendMovieId = -1;
        }
    }

    /**
     * 对话框推荐请求失败回调
     */
    private void onDialogRecommendError(RequestException e) {
        // Clears every recommendation flag, including recommendLoaded, so both the dialog path and
        // the trigger path may request again.
        recommendLoading = false;
        recommendLoaded = false;
        recommendRequesting = false;
        recommendMovieId = -1;
        adStep = 0;
        Logger.info("VIDEO_MODEL", "appendRecommend requestDialogRecommendMovies error", e);
    }

    public String getRecommendTitle() {
        return recommendTitle;
    }

    /**
     * Returns the queue head, or null when nothing is queued; the polled movie is removed and will
     * not be offered again.
     */
    private MovieItem pollRecommendMovie(int movieId) {
        if (recommendQueue.isEmpty()) {
            return null;
        }
        return recommendQueue.poll();
    }

    /**
     * Prefetches the movie-end recommendations for the dialog without appending anything to the
     * feed. The title and queue it fills are later read by getRecommendTitle and
     * getRecommendCandidates, and consumed by the trigger chain. Any earlier queue contents are
     * discarded.
     */
    public void loadSelectDialogRecommend(int movieId) {
        if (recommendLoaded || recommendLoading) {
            return;
        }
        recommendLoading = true;
        fetchMovieEndInfo(movieId)
                .subscribe(Dispatcher.MAIN, new Consumer<MovieEnd>() {
                    @Override
                    public void accept(MovieEnd response) {
                        recommendLoading = false;
                        recommendLoaded = true;
                        recommendQueue.clear();
                        recommendTitle = null;
                        if (response == null || response.getData() == null || response.getData().isEmpty()) {
                            return;
                        }

                        MovieRecommend recommend = response.getData().get(0);
                        recommendTitle = recommend != null ? recommend.displayName : null;
                        if (recommend != null && recommend.list != null) {
                            recommendQueue.addAll(recommend.list);
                        }

                    }
                })
                .onError(e -> onRecommendDialogError(e));
    }


    // ============ 推荐触发逻辑 ============

    private boolean isLastEpisode(MovieItem movie) {
        // Uses the same numbering as applyMovieList. With movie 1000, totalCnt 30 and episode
        // 1030, index 30 equals the total and this returns true. An unknown total of 0 or less is
        // never the last episode.
        if (movie == null) return false;
        int totalCnt = movie.getTotalCnt();
        if (totalCnt <= 0) return false;
        // episodeId - movieId 为 1-based 集序号
        int currentIdx = movie.getEpisodeId() - movie.getMovieId();
        return currentIdx == totalCnt;
    }

    /**
     * Runs from onPageSelected on page type 2. These checks, in order, rule out a chain already
     * running, a non-final episode, a feed that already continues, and a movie already handled.
     * Queued candidates from the dialog prefetch are used first. Otherwise a movie-end request is
     * started, or, if one is already in flight, the queue is polled later.
     */
    private void checkRecommendTrigger(int position, MovieItem movie) {
        if (movie == null) return;
        if (recommendRequesting) return;
        if (!isLastEpisode(movie)) return;

        // 最后一集：已有后续内容则不请求
        if (findMovieFrom(position + 1) != null) return;

        int movieId = movie.getMovieId();
        if (movieId == recommendMovieId) return; // 已为此剧请求过

        recommendMovieId = movieId;
        recommendRequesting = true;
        adStep = 0;

        // 队列中有推荐则直接使用
        MovieItem next = pollRecommendMovie(movieId);
        if (next != null) {
            loadRecommendMovies(position, movieId, next);
            return;
        }

        // 队列无数据：请求对话框推荐接口
        if (!recommendLoading) {
            recommendLoading = true;
            fetchMovieEndInfo(movieId)
                    .subscribe(Dispatcher.MAIN, response -> onDialogRecommendLoaded(movieId, position, response))
                    .onError(e -> onDialogRecommendError(e));
        } else {
            scheduleRecommendCheck(position, movieId, 1);
        }
    }

    /**
     * Polls the queue up to three times, 400, 800 then 1200 ms apart, about 2.4 s in all; attempt
     * 4 gives up and resets the state. Each run first checks that the page is still type 2, the
     * same movie's last episode is still playing, and nothing follows position; otherwise the
     * chain is dropped.
     */
    private void scheduleRecommendCheck(int position, int movieId, int attempt) {
        if (attempt > 3) {
            recommendRequesting = false;
            recommendMovieId = -1;
            adStep = 0;
            return;
        }
        adStep = attempt;
        long delay = attempt == 1 ? 400L : attempt == 2 ? 800L : 1200L;
        createTask(new Task2<Void>() {
            @Override
            public Void call() {
                if (pageType != 2) {
                    recommendRequesting = false;
                    recommendMovieId = -1;
                    adStep = 0;
                    return null;
                }
                MovieItem playing = playingItem;
                if (playing == null || playing.getMovieId() != movieId || !isLastEpisode(playingItem)
                        || findMovieFrom(position + 1) != null) {
                    recommendRequesting = false;
                    recommendMovieId = -1;
                    adStep = 0;
                    return null;
                }

                MovieItem next = pollRecommendMovie(movieId);
                if (next != null) {
                    loadRecommendMovies(position, movieId, next);
                } else {
                    scheduleRecommendCheck(position, movieId, attempt + 1);
                }
                return null;
            }
        }).runDelayed(Dispatcher.MAIN, delay);

    }

    /**
     * Fetches the recommended movie's full episode list. currentMovieId is passed along so
     * appendRecommendList can confirm the user is still on that movie.
     */
    private void loadRecommendMovies(int position, int currentMovieId, MovieItem target) {
        if (target == null) {
            recommendRequesting = false;
            recommendMovieId = -1;
            return;
        }
        fetchMovieItems(target.getMovieId())
                .subscribe(Dispatcher.MAIN, list -> appendRecommendList(currentMovieId, position, list))
                .onError(e -> onAppendRecommendError(e));
    }

    /**
     * Rebuilds movieList as the contiguous run of the selected movie's episodes around
     * currentIndex, unless movieList already starts with that movie. Non-MovieItem entries do not
     * break the run; another movie's episode does. If no episode of the movie is found at or
     * before currentIndex, movieList is left empty.
     */
    private void refreshSameMovieList(MovieItem selectedMovie) {
        if (null == selectedMovie) {
            return;
        }
        if (null == movieList) {
            return;
        }
        if (!movieList.isEmpty() && movieList.get(0) != null
                && movieList.get(0).getMovieId() == selectedMovie.getMovieId()) {
            return;
        }
        movieList.clear();
        int bookId = selectedMovie.getMovieId();
        boolean m = false;
        int pos = -1;
        // Backward scan for the start of the run. With [A1, A2, x, B1, B2, B3] and currentIndex 4,
        // it matches 4 and 3, skips x and stops at A2, so pos is 3. The forward loop then collects
        // B1, B2 and B3.
        for (int i = Math.min(currentIndex, list.size() - 1); i >= 0; i--) {
            Object obj = list.get(i);
            if (obj instanceof MovieItem) {
                MovieItem mi = (MovieItem) obj;
                if (mi != null && mi.getMovieId() == bookId) {
                    m = true;
                    pos = i;
                } else if (m) {
                    break;
                }
            }
        }
        if (pos < 0) {
            return;
        }
        for (int i = pos; i < list.size(); i++) {
            Object obj = list.get(i);
            if (obj instanceof MovieItem) {
                MovieItem mi = (MovieItem) obj;
                if (mi != null && mi.getMovieId() == bookId) {
                    movieList.add(mi);
                } else if (!movieList.isEmpty()) {
                    break;
                }
            }
        }
    }

    /**
     * Re-adds an item already on the shelf through the presenter and broadcasts the returned data
     * as a MovieUpdateEvent.
     */
    private void notifyMovieInfo(MovieItem selectedMovie) {
        presenter.addItemToShelf(selectedMovie)
                .onSuccess(result -> {
                    EventBus.getDefault().post(new MovieUpdateEvent(result.getData(), true, 0));
                });
    }

    /**
     * Writes a history row and an episode-progress row on the IO dispatcher; historyDisabled or a
     * null movie skips both. A zero play offset or duration on the item falls back to the stored
     * row. The maximum offset keeps the larger of current and stored values, so current 40 against
     * stored 90 stays 90. The long values are narrowed to int for the row.
     */
    public void saveHistory(MovieItem movie) {
        if (historyDisabled) {
            return;
        }
        if (movie == null) {
            return;
        }
        createTask(new Task2<Boolean>() {
            @Override
            public Boolean call() {
                HistoryBean bean = new HistoryBean();
                bean.setImage(movie.getImgUrl());
                bean.setMovieId(movie.getMovieId());
                // Stored in seconds, not milliseconds.
                bean.setLastTime(System.currentTimeMillis() / 1000L);
                bean.setMovieName(movie.getName());
                bean.setCurrent(movie.getEpisodeId());
                bean.setCpId(1);
                bean.setTotalCount(movie.getTotalCnt());
                bean.setOffset(movie.getOffset());
                AppDatabase.getInstance().getHistoryDao().insert(bean);
                MovieEpisodeItem episode = AppDatabase.getInstance().getEpisodeDao().findEpisode(movie.getMovieId(), movie.getEpisodeId());
                long playOffset = movie.getPlayOffset();
                if (playOffset == 0) {
                    playOffset = episode == null ? 0 : episode.playOffset;
                }
                long totalDuration = movie.getTotalDuration();
                if (totalDuration == 0) {
                    totalDuration = episode == null ? 0 : episode.totalDuration;
                }
                long maxPlayOffset = movie.getPlayOffset();
                if (episode != null) {
                    maxPlayOffset = Math.max(maxPlayOffset, episode.getMaxPlayOffset());
                }
                MovieEpisodeItem episodeItem = new MovieEpisodeItem();
                episodeItem.setTrace(lastTrace);
                episodeItem.setMovieId(movie.getMovieId());
                episodeItem.setEpisodeId(movie.getEpisodeId());
                episodeItem.setPlayOffset((int) playOffset);
                episodeItem.setMaxPlayOffset((int) maxPlayOffset);
                episodeItem.setTotalDuration((int) totalDuration);
                // The episode name is the movie name plus the first video's name, and the URL is
                // taken from that video; with no videos both are left unset.
                ArrayList<VideoItem> list = movie.getList();
                if (null != list && !list.isEmpty()) {
                    episodeItem.setName(movie.getName() + "-" + list.get(0).name);
                    episodeItem.setUrl(list.get(0).getUrl());
                }
                AppDatabase.getInstance().getEpisodeDao().insert(episodeItem);
                // Posted only after both inserts, from the IO task.
                EventBus.getDefault().post(new PageStartEvent(0));
                return true;
            }
        }).execute(Dispatcher.IO);
    }

    /**
     * Out-of-range positions are ignored. currentIndex is set before refreshSameMovieList, which
     * scans from it. Preloading, list refresh and the recommendation trigger run only when the
     * selected item changes; reselecting the same item only repeats the report task. A
     * non-MovieItem page clears playingItem.
     */
    public void onPageSelected(int position) {
        if (position >= list.size() || position < 0) {
            return;
        }
        currentIndex = position;
        Object item = list.get(position);
        if (item instanceof MovieItem) {
            MovieItem next = (MovieItem) item;
            MovieItem old = playingItem;
            if (old != next) {
                playingItem = next;
                presenter.preloadEpisodeAsync(next, old, position);

                if (pageType == 2) {
                    refreshSameMovieList(next);
                    // 检查追剧推荐触发条件
                    checkRecommendTrigger(position, next);
                }
                if (next.isInShelf() && pageType == 2) {
                    notifyMovieInfo(next);
                }
            }
            // Posted to MAIN, it reads playingItem when it runs. If another page is selected
            // first, the newer item is reported together with this position.
            createTask(new Task2<Void>() {
                @Override
                public Void call() {
                    if (playingItem == null) {
                        return null;
                    }
                    boolean canReport = presenter.playBehaviorTracker.isActive();
                    if (canReport) {
                        presenter.onItemSelected(position, playingItem);
                    }
                    return null;
                }
            }).execute(Dispatcher.MAIN);
        } else {
            MovieItem old = playingItem;
            playingItem = null;
            presenter.preloadEpisodeAsync(null, old, position);
        }
    }

    /**
     * For shelf items only, reads the saved trace of that episode on the IO dispatcher. An empty
     * trace does not overwrite lastTrace, which saveHistory writes into later episode rows.
     */
    private void loadSavedTrace(MovieItem mi) {
        if (mi.isInShelf()) {
            createTask(new Task2<Void>() {
                @Override
                public Void call() {
                    MovieEpisodeItem item = AppDatabase.getInstance().getEpisodeDao()
                            .findEpisode(mi.getMovieId(), mi.getEpisodeId());
                    String trace = null;
                    if (item != null) {
                        trace = item.getTrace();
                    }
                    if (!TextUtils.isEmpty(trace)) {
                        lastTrace = trace;
                    }
                    return null;
                }

            }).execute(Dispatcher.IO);
        }
    }

    /**
     * Offers candidates only when at least 3 are queued and at least 3 remain after dropping the
     * playing movie. Four queued with one playing yields 3; three queued with one playing yields
     * an empty list. The queue itself is not consumed.
     */
    public ArrayList<MovieItem> getRecommendCandidates() {
        ArrayList<MovieItem> result = new ArrayList<>();
        if (recommendQueue.size() >= 3) {
            for (MovieItem item : recommendQueue) {
                if (playingItem == null || playingItem.getMovieId() != item.getMovieId()) {
                    result.add(item);
                }
            }
            if (result.size() < 3) {
                result = new ArrayList<>();
            }
        }
        return result;
    }

    public Context getContext() {
        return presenter.getContext();
    }

    /**
     * A movieId of 0 shows status 1 and sends no request. A shelf item with videos is shown at
     * index 0 and made the playing item before the request, so playback can start while
     * applyMovieList later splices the fetched episodes around it.
     */
    public void loadMovieList() {
        if (movieId == 0) {
            presenter.showStatus(1);
            return;
        }
        if (shelfItem != null) {
            presenter.onMovieSelected(shelfItem);
            if (!shelfItem.getList().isEmpty()) {
                shelfItem.fragmentHashCode = fragmentCode;
                list.add(shelfItem);
                movieList.clear();
                movieList.add(shelfItem);
                playingItem = shelfItem;
                presenter.onItemsAdded(0, 1);
            }
        }
        (fetchMovieItems(movieId)).subscribe(Dispatcher.MAIN, list -> applyMovieList(list))
                .onError(e -> reportLoadError(e));
    }

    /**
     * A cached first page is consumed once: it is removed from ValueCache and returned through a
     * ResultTask that already holds it. pageNumber, hasMore and feedLoading are left untouched on
     * that path. Otherwise the next page is requested with feedLoading set.
     */
    public Task<ArrayList<MovieItem>> loadMovieFeed(boolean cache) {
        if (cache) {
            ArrayList<MovieItem> list = (ArrayList<MovieItem>) ValueCache.get("recommend?source=1");
            if (list != null) {
                ValueCache.remove("recommend?source=1");
                ResultTask<ArrayList<MovieItem>> task = new ResultTask<ArrayList<MovieItem>>() {
                };
                Task t = TaskScheduler.create(task);
                task.setResult(list);
                movieList.clear();
                movieList.addAll(list);
                return t;
            }
        }
        feedLoading = true;
        return fetchMovieList(pageNumber, pageSize)
                .map(result -> new ArrayList<>(result.getMovieLists()))
                .onSuccess(list -> appendMovieList(list))
                .onError(e -> onMovieListError(e));
    }

    /**
     * The cached balance is updated whenever data is returned, even when the payment did not
     * succeed. The task yields true only for data with isPaySuccess, and start() sends the request
     * at once.
     */
    public Task<Boolean> payMovie(MovieItem movie) {
        return request(new RequestBuilder2<PayResult>() {{
            url("https://api.service.example/app/user/asset/payMovie");
            param("movieId", String.valueOf(movie.getMovieId()));
            param("cpId", "1");
            param("episodeId", String.valueOf(movie.getEpisodeId()));
        }}).onSuccess(result -> {
            if (result.getData() != null) {
                CacheManager.INSTANCE.get(UserInfo2.class).setAmount(result.getData().getBalance());
            }
        }).map(result -> {
            if (result.getData() == null) return false;
            return result.getData().isPaySuccess();
        }).start();
    }

    public void removeHistory(int movieId) {
        createTask(new Task2<Void>() {
            @Override
            public Void call() {
                AppDatabase.getInstance().getHistoryDao().deleteByMovieId(movieId);
                return null;
            }
        }).execute(Dispatcher.IO);
    }

    /**
     * Returns null unless unlocking is possible: VIP unlock, a coin switch status other than 2, or
     * ad unlock, combined with an unlock style other than 2 or ad unlock. VIP users also get null.
     * Otherwise it returns the first MovieItem whose first video is not free; items without videos
     * are skipped.
     */
    public MovieItem findFirstPaidMovie() {
        if (!((UnlockHelper.isVipUnlockAvailable() || CacheManager.INSTANCE.get(CoinCfgBean.class).getSwitchStatus() != 2 || UnlockHelper.isAdUnlockAvailable())
                && (CacheManager.INSTANCE.get(AdsCfgBean.class).getUnlockStyle() != 2 || UnlockHelper.isAdUnlockAvailable()))) {
            return null;
        } else if (CacheManager.INSTANCE.get(UserInfo2.class).isVip()) {
            return null;
        }

        for (Object item : list) {
            if (item instanceof MovieItem) {
                MovieItem m = (MovieItem) item;
                if (!m.getList().isEmpty() && !m.getList().get(0).isFree()) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Same gate as findFirstPaidMovie, but the blocked case returns the last index. The position
     * counts every entry, movies or not. With no paid item, pos reaches list.size() and is
     * clamped, so 5 free entries give 4; an empty list gives -1.
     */
    public int findFirstPaidPosition() {
        if (!((UnlockHelper.isVipUnlockAvailable() || CacheManager.INSTANCE.get(CoinCfgBean.class).getSwitchStatus() != 2 || UnlockHelper.isAdUnlockAvailable())
                && (CacheManager.INSTANCE.get(AdsCfgBean.class).getUnlockStyle() != 2 || UnlockHelper.isAdUnlockAvailable()))) {
            return list.size() - 1;
        } else if (CacheManager.INSTANCE.get(UserInfo2.class).isVip()) {
            return list.size() - 1;
        }

        int pos = 0;
        for (Object item : list) {
            if (item instanceof MovieItem) {
                MovieItem m = (MovieItem) item;
                if (!m.getList().isEmpty() && !m.getList().get(0).isFree()) {
                    return pos;
                }
            }
            pos++;
        }
        return pos > list.size() - 1 ? list.size() - 1 : pos;
    }

    /**
     * Searches outward one step at a time, checking the lower side first, so with movies at both 4
     * and 6 around center 5 it returns 4. An out-of-range center, or a feed with no MovieItem,
     * returns 0.
     */
    public int findNearestMovieIndex(int center) {
        if (center < 0 || center >= list.size()) {
            return 0;
        }
        if (list.get(center) instanceof MovieItem) {
            return center;
        }
        int lo = center - 1;
        int hi = center + 1;
        while (lo >= 0 || hi < list.size()) {
            if (lo >= 0 && list.get(lo) instanceof MovieItem) {
                return lo;
            }
            if (hi < list.size() && list.get(hi) instanceof MovieItem) {
                return hi;
            }
            lo--;
            hi++;
        }
        return 0;
    }

    /**
     * Recursion steps over non-MovieItem entries, one call per entry skipped, and returns null
     * past the end.
     */
    public MovieItem findMovieFrom(int startIndex) {
        if (startIndex >= list.size()) {
            return null;
        }
        Object obj = list.get(startIndex);
        if (obj instanceof MovieItem) {
            return (MovieItem) obj;
        }
        return findMovieFrom(startIndex + 1);
    }

    /**
     * Backward counterpart; returns null once it passes index 0.
     */
    public MovieItem findMovieBackward(int startIndex) {
        if (startIndex < 0 || startIndex >= list.size()) {
            return null;
        }
        Object obj = list.get(startIndex);
        if (obj instanceof MovieItem) {
            return (MovieItem) obj;
        }
        return findMovieBackward(startIndex - 1);
    }

    /**
     * Records an ad unlock for one episode; the task yields true when the response carries data.
     */
    public Task<Boolean> saveAdRecord(final int unlockAds, final float unlockRate, MovieItem selectedMovie) {
        return request(new RequestBuilder2<BaseEntity<String>>() {{
            url("https://api.service.example/app/user/asset/saveMovie");
            param("movieId", String.valueOf(selectedMovie.getMovieId()));
            param("adStatus", unlockAds + "");
            param("ecpm", unlockRate + "");
            param("episodeId", String.valueOf(selectedMovie.getEpisodeId()));
        }}).map(result -> result.getData() != null).start();
    }

    /**
     * The movie id comes from the first argument only; episode ids are comma-joined, so episodes
     * 1003 and 1004 become "1003,1004". At least one movie is needed. A response without data is
     * turned into an error and logged, and no result is returned to the caller.
     */
    public void saveAdRecordMulti(int unlockAds, float unlockRate, MovieItem... movies) {
        String bIds = String.valueOf(movies[0].getMovieId());
        StringBuilder eIds = new StringBuilder();
        for (int i = 0; i < movies.length; i++) {
            eIds.append(movies[i].getEpisodeId());
            if (i < movies.length - 1) {
                eIds.append(',');
            }
        }

        request(new RequestBuilder2<BaseEntity<String>>() {{
            url("https://api.service.example/app/user/asset/saveMovieMulti");
            param("movieId", bIds);
            param("adStatus", unlockAds + "");
            param("ecpm", unlockRate + "");
            param("episodeIds", eIds.toString());
        }}).map(entity -> {
            if (entity.getData() == null) {
                throw new RequestException("unlock error,data is null", 0);
            }
            return movies;
        }).onError(e -> Logger.info("VIDEO_PRESENTER", e.getMessage(), e)).start();
    }

    /**
     * Interface methods from here on delegate to static helpers, passing this model as the first
     * argument; none of them reads or changes the fields above.
     */
    @Override
    public Task loadInitConfig() {
        return ReadConfApi.loadReadConfig(this);
    }

    @Override
    public Task<ChapterAdsBean> getChapterAds(int bookId) {
        return ReadConfApi.loadChapterAds(this, bookId);
    }

    /**
     * Applies the chapter ad config for movieId on MAIN; no error handler is attached, so the
     * thresholds simply stay unchanged on failure.
     */
    public void loadAdConfig() {
        (getChapterAds(movieId)).subscribe(Dispatcher.MAIN,
                adsBean -> applyAdConfig(adsBean));
    }


    @Override
    public Task fetchCoverUrl() {
        return MovieApi.fetchCoverUrl(this);
    }

    @Override
    public ApiCallback fetchMovieInfo(int movieId) {
        return MovieApi.fetchEpilogueInfo(this, movieId);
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
    public ApiCallback<ArrayList<MovieItem>> fetchMovieItems(int movieId) {
        return MovieApi.fetchMovieInfoList(this, movieId);
    }

    @Override
    public ApiCallback<MovieList> fetchMovieList(int page, int size) {
        return MovieApi.fetchShelfRecommend(this, page, size);
    }

    @Override
    public ApiCallback fetchRecommend(int movieId, int currSeq) {
        return MovieApi.fetchPopRecommend(this, movieId, currSeq);
    }

    @Override
    public ApiCallback<MovieEnd> fetchMovieEndInfo(int movieId) {
        return MovieApi.fetchMovieEnd(this, movieId);
    }

    @Override
    public Task removeShelfIds(int... ids) {
        return ShelfRequests.removeFromShelfIds(this, ids);
    }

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
    public void fetchFirstItem(ResultTask it) {
        MovieApi.fetchFirstMovie(this, it);
    }

    @Override
    public Task fetchLatestMovie() {
        return MovieApi.fetchHistoryMovie(this);
    }

    @Override
    public ApiCallback<MovieList> fetchSimpleInfo(int... movieIds) {
        return MovieApi.fetchSimpleInfo(this, movieIds);
    }


    @Override
    public Task sendCancelLike(int movieId, int episodeId) {
        return ShelfRequests.cancelLike(this, movieId, episodeId);
    }


    @Override
    public void onMoviesLoaded(ArrayList it) {
        FollowCache.cacheMovieIds(this, it);
    }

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

    @Override
    public Task removeShelfItems(List movieIds) {
        return ShelfRequests.removeFromShelf(this, movieIds);
    }

    @Override
    public Task addItemToShelf(MovieItem it) {
        return ShelfRequests.addItemToShelf(this, it);
    }

    @Override
    public Task addMovieToShelf(int movieId, int episodeId, int totalCnt) {
        return ShelfRequests.addToShelf(this, movieId, episodeId, totalCnt);
    }
}
