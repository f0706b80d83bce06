/*
 * Holds the playback state of one short drama and drives its data. loadThirdMovies fetches the
 * episode info for drama.id and splits it into one MovieItem per episode to fill movieItems, or
 * builds placeholder items when the reply is unusable. Follow info is fetched once and cached in
 * followInfo, which also overwrites movieId and is copied into every item. Paying, unlocking and
 * saving history each build their own request or IO task, while the interface methods hand this
 * presenter to static helper classes. drama must be set before loadThirdMovies or
 * fillPlaceholderItems runs, since both read it.
 */
package app.drama;

import app.drama.sdk.DramaService;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.common.BaseEntity;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.bean.TTDPDrama;
import com.zenvorio.qingcheng.main.MoviePlaySupper;
import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;
import com.zenvorio.qingcheng.main.video.MovieInfo;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.PayResult;
import com.zenvorio.qingcheng.main.video.UserReadConfSupporter;
import com.zenvorio.qingcheng.main.video.VideoItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.lib.cache.CacheManager;
import coroutine.task.Logger;
import app.coroutine.task.scheduler.TaskScheduler;
import coroutine.task.flow.ResultTask;
import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;
import app.common.util.mvp.base.BaseModel2;
import coroutine.task.flow.http.ApiCallback;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;
import app.data.UserInfo2;
import app.page.event.PageStartEvent;
import app.movie.ReadConfApi;
import app.drama.sdk.DramaApi;

/**
 * 影视播放页面Presenter类
 * 负责处理影视剧集数据加载、剧集购买、关注信息、观看历史等业务逻辑
 * 继承自BaseModel2，使用任务调度框架进行异步处理
 */
public class MoviePlayPresenter extends BaseModel2<TTVideoPresenter> implements UserReadConfSupporter, FollowSource, MoviePlaySupper, DramaService {

    // 电影ID，标识当前播放的影视作品
    public int movieId;
    // 剧集列表，存储影视的各个集数信息
    public ArrayList<MovieItem> movieItems = new ArrayList<>();
    // 当前的第三方短剧信息
    public TTDPDrama drama;
    public int chapterIndex;
    // 关注信息，包含用户是否收藏该影视、关注数等数据
    public TTFollowInfoBean.FollowInfo followInfo;
    public int loadedCount = 0;
    /**
     * Starts at -1, which no list position takes, unlike the 0 start of loadedCount and pageIndex.
     */
    public int selectedIndex = -1;
    public int lastIndex = -1;
    public int pageIndex = 0;
    public int currentIndex;
    public boolean loading = false;

    /**
     * 加载阅读初始化配置
     * 委托给ReadConfApi处理
     * @return 异步任务对象
     */
    @Override
    public Task loadInitConfig() {
        // Passes this presenter as the UserReadConfSupporter; the helper returns the built task
        // and caches the config itself on success.
        return ReadConfApi.loadReadConfig(this);
    }

    /**
     * 创建短剧SDK的Draw组件任务
     * 委托给DramaApi处理
     * @param params 短剧SDK的Draw组件参数
     * @return 异步任务对象
     */
    @Override
    public Task createDrawView(DPWidgetDrawParams params) {
        return DramaApi.createDrawWidget(this, params);
    }

    /**
     * 获取指定剧集的播放索引
     * 委托给MoviePlaySupper处理
     * @param item 剧集数据对象
     * @param list 剧集列表
     * @return 目标剧集的播放索引
     */
    @Override
    public int getPlayIndex(MovieItem item, ArrayList list) {
        return MoviePlaySupper.findPlayIndex(this, item, list);
    }

    /**
     * 加载章节广告配置
     * 委托给ReadConfApi处理
     * @param bookId 作品ID
     * @return 异步任务对象
     */
    @Override
    public Task getChapterAds(int bookId) {
        // The helper sends bookId as its decimal string and saves the reply's data in local
        // storage on success.
        return ReadConfApi.loadChapterAds(this, bookId);
    }

    /**
     * 加载短剧分类列表
     * 委托给DramaApi处理
     * @return 异步任务对象
     */
    @Override
    public Task loadCategories() {
        return DramaApi.requestCategories(this);
    }

    /**
     * 根据分类加载短剧列表
     * 委托给DramaApi处理
     * @param tag 分类
     * @param pageNo 页码
     * @return 异步任务对象
     */
    @Override
    public Task loadCategoryItems(String category, int page) {
        return DramaApi.loadCategoryDramas(this, category, page);
    }

    /**
     * 查询关注状态
     * 委托给FollowApi处理
     * @param thirdId 第三方电影ID
     * @param movieId 电影ID
     * @return 请求对象
     */
    @Override
    public ApiCallback loadFollowStatus(long movieId, int cpId) {
        return FollowApi.fetchFollowStatus(this, movieId, cpId);
    }

    /**
     * 加载书架信息
     * 委托给FollowApi处理
     * @param thirdId 第三方电影ID
     * @param movieId 电影ID
     * @return 请求对象
     */
    @Override
    public ApiCallback loadFollowInfo(long movieId, int cpId) {
        // Both follow lookups forward the same movieId and cpId pair, but to different helper
        // calls: one fetches follow status and this one fetches shelf info.
        return FollowApi.fetchShelfInfo(this, movieId, cpId);
    }

    /**
     * 根据ID列表加载短剧
     * 委托给DramaApi处理
     * @param list ID列表
     * @return 异步任务对象
     */
    @Override
    public Task loadDramasByIds(List list) {
        return DramaApi.requestDramas(this, list);
    }

    /**
     * 委托给MoviePlaySupper处理
     */
    @Override
    public void playEpisodeWithTrace(int movieId, int episodeId, long thirdMovieId, String trace) {
        // Argument order differs from playEpisodeTrace: here movieId comes first, there
        // thirdMovieId does.
        MoviePlaySupper.playWithFollowCheck(this, movieId, episodeId, thirdMovieId, trace);
    }

    /**
     * 根据第三方影视ID播放剧集
     * 委托给MoviePlaySupper处理
     */
    @Override
    public void playEpisodeTrace(long thirdMovieId, int movieId, int episodeId, String trace) {
        MoviePlaySupper.openMovieByThirdId(this, thirdMovieId, movieId, episodeId, trace);
    }

    /**
     * 搜索短剧
     * 委托给DramaApi处理
     * @param query 搜索关键词
     * @param pageNo 页码
     * @return 异步任务对象
     */
    @Override
    public Task searchDramaItems(String query, int pageNo) {
        return DramaApi.searchDramas(this, query, pageNo);
    }

    /**
     * 根据第三方影视ID加载关注信息
     * 委托给FollowApi处理
     * @param id 第三方影视ID
     * @return 请求对象
     */
    @Override
    public ApiCallback<TTFollowInfoBean.FollowInfo> loadFollowInfoById(long id) {
        // fetchFollowInfo uses this when no follow info is cached yet, and chains its success and
        // error handlers onto the returned callback.
        return FollowApi.fetchFollowById(this, id);
    }

    /**
     * 委托给MoviePlaySupper处理
     */
    @Override
    public void showEpisode(int movieId, int episodeId, String trace) {
        MoviePlaySupper.playEpisode(this, movieId, episodeId, trace);
    }

    /**
     * 播放开始处理
     * 委托给MoviePlaySupper.loadPlayConfig()
     */
    @Override
    public void onPlayStart() {
        MoviePlaySupper.loadPlayConfig(this);
    }

    /**
     * 校验解锁结果
     * 返回数据为空时抛出异常，否则原样返回剧集数组
     * @param items 解锁的剧集
     * @param entity 接口返回结果
     * @return 传入的剧集数组
     */
    public static MovieItem[] checkUnlockResult(MovieItem[] items, BaseEntity entity) {
        // A null data field is the only failure checked here. The thrown RequestException uses
        // code 0, so it is not confused with the 30001 code that onMoviesLoadError treats
        // specially.
        if (entity.getData() == null) {
            throw new RequestException("unlock error,data is null", 0);
        }
        // The same array instance goes back, so a mapper built on this passes the unlocked items
        // on unchanged.
        return items;
    }

    /**
     * 拆分第三方影视数据
     * 作用：将影视数据按剧集拆分为每集一个影视项
     * @param data 第三方影视数据
     * @return 处理后的电影列表，数据为空时返回null
     */
    private ArrayList splitMovieItems(MovieInfo data) {
        // A reply with no data yields null, which onMoviesLoaded treats like an empty list and
        // answers with placeholders.
        MovieItem thirdHttpBean = data.getData();
        if (thirdHttpBean == null) {
            return null;
        }
        // Set once before the loop, ahead of every copy() call below, so the id is on the source
        // that each copy is taken from.
        thirdHttpBean.setMovieId(movieId); // 将当前影视id设为影视列表的movieId
        ArrayList<MovieItem> result = new ArrayList<>(); // 用于存储处理后的影视列表
        // Each episode becomes its own MovieItem whose list holds just that one VideoItem, so
        // three episodes give three items. An empty episode list gives an empty result, which also
        // falls back to placeholders.
        for (int i = 0; i < thirdHttpBean.getList().size(); i++) { // 遍历影视中的剧集列表
            VideoItem thirdListBean = thirdHttpBean.getList().get(i); // 获取单个剧集信息

            MovieItem copy = thirdHttpBean.copy(); // 复制影视信息
            ArrayList<VideoItem> thirdListBeans = new ArrayList<>(); // 创建新的剧集列表
            thirdListBeans.add(thirdListBean); // 添加单个剧集

            copy.setList(thirdListBeans); // 设置处理后的剧集列表
            result.add(copy); // 添加到结果列表
        }
        return result; // 返回处理后的数据
    }

    /**
     * 统一解锁电影方法
     * 作用：向后台发送请求，标记相关电影剧集为已解锁状态
     * @param adStatus 广告状态
     * @param ecpm 广告收益
     * @param items 要解锁的电影项列表
     */
    public void saveThirdMovie(int adStatus, float ecpm, MovieItem... items) {
        // items must hold at least one element. thirdMovieId and name are read from items[0] only,
        // so those values on later items are never sent.
        StringBuilder ids = new StringBuilder(); // 存储剧集ID列表
        StringBuilder seqs = new StringBuilder(); // 存储剧集序号列表

        final String thirdMovieId = String.valueOf(items[0].getThirdMovieId()); // 获取第三方影视ID
        final String name = items[0].getName(); // 获取影视名称
        for (int i = 0; i < items.length; i++) { // 遍历电影项列表
            MovieItem movieItem = items[i]; // 获取单个电影项
            ids.append(movieItem.getEpisodeId()); // 添加剧集ID
            // The sequence number is the episode id minus the movie id, the same scheme
            // fillPlaceholderItems uses. movieId 1000 with episodes 1001 and 1003 sends episodeIds
            // 1001,1003 and episodeSeqs 1,3.
            seqs.append(movieItem.getEpisodeId() - movieItem.getMovieId()); // 添加剧集序号
            // Commas go only between entries, so a single item sends 1001 with no trailing
            // separator.
            if (i < items.length - 1) { // 如果不是最后一个
                ids.append(','); // 添加逗号分隔
                seqs.append(','); // 添加逗号分隔
            }
        }
        MovieItem[] itemArray = items;
        // 解锁电影
        request(
                new RequestBuilder2<BaseEntity<String>>() {
                    {
                        url("https://api.example/goway/gozili/app/user/asset/saveThirdMovie"); // 设置API地址
                        // The cpId value 2 is the same one used in payMovie, saveHistory and
                        // loadThirdMovies.
                        param("cpId", "2"); // 设置CP ID
                        param("thirdMovieId", "" + thirdMovieId); // 设置第三方影视ID
                        param("movieName", name); // 设置影视名称
                        // ecpm and adStatus are sent as their Java string forms; an ecpm of 1.5f
                        // becomes 1.5.
                        param("ecpm", ecpm + ""); // 设置广告收益
                        param("adStatus", adStatus + ""); // 设置广告状态
                        param("episodeIds", ids.toString()); // 设置剧集ID列表
                        param("episodeSeqs", seqs.toString()); // 设置剧集序号列表
                    }
                }
        ).map(new UnlockMovieMapper(itemArray)) // 校验解锁结果
                .onError(e -> { // 错误处理
                    // Failures are only logged. The method returns void and does not hand back the
                    // built task, so the caller gets no result either way.
                    Logger.info("VIDEO_PRESENTER", e.getMessage(), e); // 记录错误日志
                }).build(); // 构建任务
    }

    /**
     * 购买剧集
     * 作用：请求购买接口，成功返回数据时更新用户资产
     * @param movieItem 要购买的剧集
     * @return 任务对象，结果为是否购买成功
     */
    public Task<Boolean> payMovie(MovieItem movieItem) {
        // The returned task resolves to false when the reply has no data and otherwise to the
        // server's paySuccess flag. The balance is refreshed from any reply that has data, even
        // one reporting a failed payment.
        return request(
                new RequestBuilder2<PayResult>() {
                    {
                        url("https://api.example/goway/gozili/app/user/asset/payMovie");
                        // The movie id comes from the presenter, while the episodeSeq below is
                        // computed from movieItem's own movieId.
                        param("movieId", String.valueOf(MoviePlayPresenter.this.movieId));
                        param("cpId", "2");
                        param("thirdMovieId", "" + movieItem.getThirdMovieId());
                        param("episodeId", String.valueOf(movieItem.getEpisodeId()));
                        param("episodeSeq", "" + (movieItem.getEpisodeId() - movieItem.getMovieId()));
                    }
                }
        ).onSuccess(result -> {
            if (result.getData() != null) {
                // The cached UserInfo2 amount is overwritten with the balance from the reply.
                CacheManager.instance.get(UserInfo2.class).setAmount(((PayResult.PayData) result.getData()).getBalance());
            }
        }).map(result -> {
            if (result.getData() == null) {
                return Boolean.FALSE;
            }
            return ((PayResult.PayData) result.getData()).isPaySuccess();
        }).build();
    }

    /**
     * 保存历史记录
     * 作用：将当前播放的电影信息保存到本地历史记录
     * @param movieItem 要保存的电影项
     */
    public void saveHistory(final MovieItem movieItem) {
        // Runs on the IO dispatcher because it writes to the database; the caller returns at once
        // and gets no completion signal.
        submit(new Task2<Void>() { // 提交一个异步任务
            @Override
            public Void call() {
                HistoryBean historyBean = new HistoryBean(); // 创建历史记录对象
                historyBean.setImage(movieItem.getImgUrl()); // 设置影视封面
                historyBean.setMovieId(movieItem.getMovieId()); // 设置电影ID
                // Stored in seconds, not milliseconds: 12,345 ms becomes 12.
                historyBean.setLastTime(System.currentTimeMillis() / 1000); // 设置最后观看时间（秒级时间戳）
                historyBean.setMovieName(movieItem.getName()); // 设置影视名称
                historyBean.setCurrent(movieItem.getEpisodeId()); // 设置当前剧集ID
                historyBean.setCpId(2); // 设置CP ID
                historyBean.setThirdId((int) movieItem.getThirdMovieId()); // 设置第三方ID
                historyBean.setCompleteAll(0); // 设置是否完结（这里设为未完结）

                AppDatabase.getInstance().getHistoryDao().insert(historyBean); // 将历史记录插入数据库
                // Posted after the insert call returns, so listeners react once the row has been
                // written.
                EventBus.getDefault().post(new PageStartEvent(0)); // 发送页面开始事件
                return null;
            }
        }).runOn(Dispatcher.IO); // 在IO线程中执行任务
    }

    /**
     * 拉取关注信息
     * 作用：获取指定电影的关注信息，已有缓存时直接返回缓存
     * @param thirdMovieId 第三方影视ID
     * @return 任务对象，用于异步获取结果
     */
    public Task<TTFollowInfoBean.FollowInfo> fetchFollowInfo(long thirdMovieId) {
        // Only the first successful call goes to the network; later calls are answered from
        // followInfo. A failed load leaves followInfo null, so the next call tries again.
        if (followInfo == null) { // 如果缓存中没有关注信息
            return loadFollowInfoById(thirdMovieId).onSuccess(info -> setFollowInfo(info)) // 加载关注信息并设置
                    .onError(e -> { // 错误处理
                        Logger.info("getTTFollow", "", e); // 记录错误日志
                    });
        } else { // 如果缓存中已有关注信息
            // The task is submitted first and then completed with the cached value, so the caller
            // gets an already resolved task through the same submit path as other tasks.
            ResultTask<TTFollowInfoBean.FollowInfo> task = new ResultTask<TTFollowInfoBean.FollowInfo>() {}; // 创建任务
            Task submit = submit(task); // 提交任务
            task.complete(followInfo); // 直接完成任务，返回缓存的关注信息
            return submit;
        }
    }

    /**
     * 设置关注信息并应用
     * 作用：更新关注信息缓存和电影ID，并将关注信息应用到剧集列表
     * @param followInfo 关注信息
     */
    private void setFollowInfo(TTFollowInfoBean.FollowInfo followInfo) {
        this.followInfo = followInfo; // 更新关注信息缓存
        // movieId is replaced before applyFollowInfo runs because that loop writes this.movieId
        // into every item; swapping the two lines would stamp the old id.
        this.movieId = followInfo.getMovieId(); // 更新电影ID
        applyFollowInfo(this.followInfo); // 应用关注信息到剧集列表
    }

    /**
     * 应用关注信息到剧集列表
     * 作用：将关注信息应用到剧集列表中的每个项
     * @param followInfo 关注信息
     */
    private void applyFollowInfo(TTFollowInfoBean.FollowInfo followInfo) {
        // Only items already in movieItems receive the follow data; items added later do not.
        if (followInfo == null) return; // 如果关注信息为空，直接返回
        for (MovieItem item : movieItems) { // 遍历剧集列表
            item.setInShelf(followInfo.getIsInShelf() == 1); // 设置是否在书架
            item.setFollowNum(followInfo.getFollowNum()); // 设置关注数量
            item.setMovieId(movieId); // 设置电影ID
        }
    }

    /**
     * 拉取第三方影视和播放数据
     * 作用：获取第三方影视信息和相关剧集数据
     * @return 任务对象，用于异步获取结果
     */
    public Task<Boolean> loadThirdMovies() {
        // The ResultTask is scheduled, with results observed on the main thread, before the
        // request starts. The request callbacks complete or fail it later, so the caller's
        // handlers run on the main thread.
        final ResultTask<Boolean> task = new ResultTask<Boolean>() {}; // 创建任务
        Task submit = TaskScheduler.schedule(task).observeOn(Dispatcher.MAIN); // 调度任务并在主线程观察结果

        HttpClient.newCall(
                new RequestBuilder2<MovieInfo>() {
                    {
                        url("https://api.example/goway/gozili/app/movie/getThirdInfo"); // 设置API地址
                        // Reads drama.id, so drama must be non-null here.
                        param("thirdMovieId", drama.id + ""); // 设置第三方影视ID
                        param("cpId", "2"); // 设置CP ID
                    }
                }
        ).map(data -> splitMovieItems(data)) // 映射处理数据
                .onSuccess(result -> onMoviesLoaded(task, result)) // 成功回调
                .onError(e -> onMoviesLoadError(task, e)) // 错误回调
                .build(); // 构建任务

        return submit;
    }

    /**
     * 影视加载成功回调
     * 作用：数据完整时加入剧集列表，否则填充占位项
     * @param task 结果任务
     * @param data 加载到的影视数据
     */
    private void onMoviesLoaded(ResultTask<Boolean> task, ArrayList data) {
        // Only a reply whose item count equals drama.total is kept. With a total of 10, a reply of
        // 9 episodes is dropped and ten placeholders are built instead. The task resolves true
        // either way.
        if (data == null || data.isEmpty() || data.size() != drama.total) { // 如果数据为空或集数不符
            fillPlaceholderItems(); // 填充占位项
            task.complete(true); // 完成任务，返回成功
            return; // 返回
        }
        movieItems.addAll(data); // 将加载到的数据添加到剧集列表
        task.complete(true); // 完成任务，返回成功
    }

    /**
     * 影视加载失败回调
     * 作用：错误码30001时任务失败，其余错误填充占位项
     * @param task 结果任务
     * @param e 异常信息
     */
    private void onMoviesLoadError(ResultTask<Boolean> task, RequestException e) {
        // Only code 30001 makes the returned task fail. Any other request error falls back to
        // placeholders and still resolves true.
        if (e.getCode() == 30001) { // 如果是特定错误码
            task.fail(e);
        } else {
            fillPlaceholderItems(); // 填充占位项
            task.complete(true); // 完成任务，返回成功
        }
    }

    /**
     * 填充占位项
     * 作用：当影视数据不可用时，用占位项填充剧集列表
     */
    public void fillPlaceholderItems() {
        // The list is cleared first, so it ends with exactly drama.total items; a total of 0
        // leaves it empty.
        movieItems.clear();
        for (int i = 0; i < this.drama.total; i++) {
            MovieItem movieItem = new MovieItem();
            movieItem.setName(drama.title);
            movieItem.setFullFlag(drama.status + 1);
            movieItem.setMovieId(movieId);
            // Episode ids count up from movieId + 1. With movieId 1000 and a total of 3, the ids
            // are 1001, 1002 and 1003 and firstSid is 1001, which gives sequences 1 to 3 under the
            // episodeId minus movieId rule.
            movieItem.setEpisodeId(movieId + 1 + i);
            movieItem.setTotalCnt(drama.total);
            movieItem.setFirstSid(movieId + 1);
            // 添加默认的集数
            movieItem.getList().add(new VideoItem());
            movieItem.setResId(2);
            movieItem.setThirdMovieId(drama.id);
            movieItem.setImgUrl(drama.coverImage);

            // 默认标记为需付费
            movieItem.getList().get(0).setFee(2);

            movieItems.add(movieItem);
        }
    }
}
