/*
 * Runs two bulk jobs that gather short-drama entries and send them to the server in batches,
 * reporting progress through the presenter. startRefreshTask scans drama ids 50 at a time and
 * groups the results by type in dramaMap; when the scan stops, each group is uploaded.
 * startTabUploadTasks pages through each default tab's category and uploads each tab's list. Both
 * jobs keep status rows in uploadStatusMap ("head", one per group or tab, then "foot"), and a
 * group's IntegerTask emits when its uploaded plus failed counts reach its total.
 */
package app.theater;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.CoroutineFlowException;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.common.BaseEntity;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.search.main.SearchHotWordBean;
import com.zenvorio.qingcheng.theater.bean.TheaterConfBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.drama.sdk.DramaApi;
import app.drama.sdk.DramaService;
import app.feed.model.BookInfo;
import app.common.util.mvp.base.BaseModel2;
import app.search.home.HotWordRepository;
import app.search.home.HotWordSource;
import app.task.chain.IntegerTask;
import coroutine.task.flow.StreamCombiner;
import coroutine.task.flow.Task;
import coroutine.task.flow.http.ApiCallback;
import coroutine.task.flow.net.ErrorCallback;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;
import app.coroutine.task.scheduler.TaskScheduler;

public class TheaterModel extends BaseModel2<TheaterPresenter> implements DramaService, TheaterDataSource,
        HotWordSource {

    /**
     * Shared with TheaterPresenter, which clears it and refills it from the configuration, the
     * category names or the default tabs.
     */
    public final List<TheaterTabInfoBean> tabList = new ArrayList<>();

    /**
     * Insertion order is the order the presenter prints. After each clear, "head" is put first and
     * "foot" last, with group or tab rows in between.
     */
    public LinkedHashMap<String, UploadStatus> uploadStatusMap = new LinkedHashMap<>();

    /**
     * Dramas from the id scan, keyed by their type string. A list is created for the first drama
     * of each type, and each list is uploaded as one group.
     */
    private final HashMap<String, List<DPDrama>> dramaMap = new HashMap<>();

    /**
     * Set in milliseconds by startRefreshTask and sent in seconds by requestRefreshMovie.
     * startTabUploadTasks does not change it.
     */
    public long startTime = 0;
    /**
     * Counts consecutive empty id batches. The stop rule is in onDramaBatchLoaded.
     */
    public byte errorCount = 0;

    private void scheduleTabPageLoad(List dramas, TheaterTabInfoBean tab, IntegerTask task,
               int page, List pageData) {
        // The next page request is issued only from onTabPageLoaded, so it starts at least a
        // second after the previous page arrived.
        TaskScheduler.schedule(Dispatcher.MAIN, () -> onTabPageLoaded(pageData, dramas, tab,
                task, page), 1000L);
    }

    /**
     * Failure handler for one upload chunk. The whole chunk counts as errors, and the status row
     * looked up by name must already exist, which both jobs ensure before uploading.
     */
    private void onUploadError(String name, List dramas, IntegerTask task, RequestException err) {
        UploadStatus status = uploadStatusMap.get(name);
        status.setErrorNum(status.getErrorNum() + dramas.size());
        presenter.updateUploadProgress(uploadStatusMap);

        // Example: a total of 75 is sent as 30, 30 and 15. If the first two chunks succeed and the
        // last fails, 60 + 15 = 75 and the task emits once.
        if (status.getUploadedCount() + status.getErrorNum() == status.getTotal()) {
            task.emit(1);
        }
    }

    private void onUploadComplete(UploadStatus status, Integer result) {
        status.setStatus("上传完成");
        presenter.updateUploadProgress(uploadStatusMap);
    }

    private void onUploadFailed(UploadStatus status, Throwable err) {
        status.setStatus("上传失败:" + err.getMessage());
        presenter.updateUploadProgress(uploadStatusMap);
    }

    /**
     * The combined result is shown as the category count, and the head row's uploadedCount is
     * shown as the number of dramas scanned. The head row put by startRefreshTask must still be
     * present.
     */
    private void onAllUploadsFinished(Integer result) {
        UploadStatus foot = new UploadStatus("foot");
        String count = String.valueOf(result);
        foot.setStatus("...执行完毕,分类数量：" + count + ",短剧数量：" +
                Objects.requireNonNull(uploadStatusMap.get("head")).getUploadedCount());
        uploadStatusMap.put("foot", foot);
        presenter.updateUploadProgress(uploadStatusMap);
        presenter.onTaskFinished();
    }

    /**
     * Runs when the id scan's task emits. Each non-empty type group gets a status row, whose total
     * is the group size, and its own wrapped IntegerTask. The row is put before uploadDramaList
     * because the chunk handlers look it up by name. With no groups, the foot row is written and
     * the job finishes at once; otherwise the foot row waits for all group tasks.
     */
    private void uploadAllDramaGroups(Integer result) {
        List<Task> taskList = new ArrayList<>();
        for (Map.Entry<String, List<DPDrama>> entry : dramaMap.entrySet()) {
            if (entry.getValue().isEmpty()) continue;

            UploadStatus status = new UploadStatus(entry.getKey());
            status.setTotal(entry.getValue().size());
            uploadStatusMap.put(entry.getKey(), status);

            IntegerTask task = new IntegerTask();
            taskList.add(TaskScheduler.wrap(task)
                    .onSuccess(val -> onUploadComplete(status, val))
                    .onError(err -> onUploadFailed(status, err))
                    .observeOn(Dispatcher.MAIN));
            uploadDramaList(task, entry.getValue(), entry.getKey());
        }

        if (taskList.isEmpty()) {
            UploadStatus foot = new UploadStatus("foot");
            foot.setStatus("...执行完毕,本次共完成：" + "本次未抓取到内容");
            uploadStatusMap.put("foot", foot);
            presenter.updateUploadProgress(uploadStatusMap);
            presenter.onTaskFinished();
        } else {
            StreamCombiner.ofAll(taskList.toArray(new Task[0]))
                    .onSuccess(this::onAllUploadsFinished);
        }


    }

    private void onTabUploadComplete(UploadStatus status, Integer result) {
        status.setStatus("上传完成");
        presenter.updateUploadProgress(uploadStatusMap);
    }

    /**
     * Adds a scanned batch's size to the head row, which the presenter prints as the fetched
     * count. A null batch or a missing head row is ignored.
     */
    private void onPageFetched(List dramas) {
        if (dramas == null) return;

        UploadStatus head = uploadStatusMap.get("head");
        if (head != null) {
            head.setUploadedCount(head.getUploadedCount() + dramas.size());
            presenter.updateUploadProgress(uploadStatusMap);
        }
    }

    private void onTabUploadFailed(UploadStatus status, Throwable err) {
        status.setStatus("上传失败:" + err.getMessage());
        presenter.updateUploadProgress(uploadStatusMap);
    }

    private void onTabsUploadFinished(List tabs, Integer result) {
        UploadStatus foot = new UploadStatus("foot");
        // Example: with 6 tabs and a result of 4, the row shows 4 completed and 2 failed.
        foot.setStatus("...执行完毕,本次共完成：" + result + ",失败：" + (tabs.size() - result));
        uploadStatusMap.put("foot", foot);
        presenter.updateUploadProgress(uploadStatusMap);
        presenter.onTaskFinished();
    }

    private void fetchNextDramaBatch(long id, IntegerTask task) {
        // Both fetchNextDramaBatch and retryFetchDramaBatch pass on the id unchanged. That id is
        // already the start of the following range, so an empty batch also moves the scan forward.
        fetchDramaBatch(id, task);
    }

    private void retryFetchDramaBatch(long id, IntegerTask task) {
        fetchDramaBatch(id, task);
    }

    /**
     * Success handler for one upload chunk. It mirrors onUploadError but adds the chunk size to
     * uploadedCount instead.
     */
    private void onMovieInfoUploaded(String name, List dramas, IntegerTask task, BaseEntity entity) {
        UploadStatus status = uploadStatusMap.get(name);
        status.setUploadedCount(status.getUploadedCount() + dramas.size());
        presenter.updateUploadProgress(uploadStatusMap);

        if (status.getUploadedCount() + status.getErrorNum() == status.getTotal()) {
            task.emit(1);
        }
    }

    /**
     * Here id is already the first id of the next range. A non-empty batch is grouped by type and
     * resets errorCount to 1, and the next range is fetched one second later on the IO dispatcher.
     */
    private void onDramaBatchLoaded(long id, IntegerTask task, List dramas) {
        if (dramas != null && !dramas.isEmpty()) {
            for (Object obj : dramas) {
                DPDrama drama = (DPDrama) obj;
                List<DPDrama> group = dramaMap.get(drama.type);
                if (group == null) {
                    group = new ArrayList<>();
                    dramaMap.put(drama.type, group);
                }
                group.add(drama);
            }

            errorCount = 1;
            TaskScheduler.schedule(Dispatcher.IO, () -> fetchNextDramaBatch(id, task), 1000L);
        } else {
            // Starting from 0, eleven empty batches in a row reach 11 and end the scan. After any
            // non-empty batch the count restarts at 1, so ten empty batches in a row end it.
            errorCount++;
            if (errorCount > 10) {
                task.emit(1);
            } else {
                TaskScheduler.schedule(Dispatcher.IO, () -> retryFetchDramaBatch(id, task), 1000L);
            }
        }
    }

    /**
     * Merges one category page into the tab's accumulated list and sets the tab row's total to the
     * running size.
     */
    private void onTabPageLoaded(List pageData, List dramas, TheaterTabInfoBean tab,
            IntegerTask task, int page) {
        if (pageData != null) {
            dramas.addAll(pageData);
            UploadStatus status = uploadStatusMap.get(tab.getDisplayName());
            status.setTotal(dramas.size());
            presenter.updateUploadProgress(uploadStatusMap);
        }

        // A page of 20 or more may have a successor, so the next page is fetched. A shorter or
        // null page ends paging and uploads everything gathered. Example: pages of 20, 20 and 7
        // fetch pages 1 to 3 and then upload 47 dramas.
        if (pageData != null && pageData.size() >= 20) {
            fetchTabPage(dramas, task, tab, page + 1);
        } else {
            uploadDramaList(task, dramas, tab.getDisplayName());
        }
    }

    /**
     * 在短剧id区间分批获取信息(每批50个)
     * @param id 开始的短剧id号
     */
    public void fetchDramaBatch(long id, IntegerTask task) {
        // Collects ids from id to id+49. After the loop, currentId is id+50, which becomes the
        // next start; for example, 6 requests 6..55 and continues from 56.
        List<Long> idList = new ArrayList<>();
        long currentId = id;
        while (currentId < (50 + id)) {
            idList.add(currentId);
            currentId++;
        }
        long finalCurrentId = currentId;
        // The IO handler stores the batch and schedules the next one, while the MAIN handler
        // updates progress. Any request error ends the scan with emit(1), which starts the upload
        // of what was gathered.
        loadDramasByIds(idList)
                .onSuccess(Dispatcher.IO, dramas -> {
                    onDramaBatchLoaded(finalCurrentId, task, dramas);
                })
                .onSuccess(Dispatcher.MAIN, dramas -> {
                    onPageFetched(dramas);
                })
                .onError(throwable ->task.emit(1));
    }

    /**
     * 按分类分页抓取短剧列表
     * @param dramas 分组内所有短剧
     * @param task 上传处理
     * @param tab 分组
     * @param page 页码
     */
    public void fetchTabPage(List<DPDrama> dramas, IntegerTask task, TheaterTabInfoBean tab,
                             int page) {
        loadCategoryItems(tab.getDisplayName(), page)
                .onSuccess(data -> {
                    scheduleTabPageLoad(dramas, tab, task, page, data);
                })
                .onError(failure -> {
                    // A failed page fails the tab's task rather than emitting, so the tab's error
                    // handler shows this message in its row.
                    task.fail(new CoroutineFlowException("抓取错误,msg="+failure.getMessage()));
                });
    }

    /**
     * 启动刷新电影任务
     */
    public void startRefreshTask() {
        startTime = System.currentTimeMillis();
        // Results of any earlier run are cleared before the head row is put, so the progress text
        // starts fresh.
        dramaMap.clear();
        uploadStatusMap.clear();

        UploadStatus status = new UploadStatus("head");
        status.setStatus("正在执行任务，请稍等...");
        uploadStatusMap.put("head", status);

        IntegerTask task = new IntegerTask();
        TaskScheduler.wrap(task)
                .onSuccess(this::uploadAllDramaGroups)
                .observeOn(Dispatcher.MAIN);
        // The scan begins at id 6 with no empty batches counted.
        errorCount = 0;
        fetchDramaBatch(6, task);
    }

    public void requestRefreshMovie() {
        // The result of this GET is not observed.
        HttpClient.get(new RequestBuilder2<String>() {
            {
                setUrl("https://api.example/app/movie/refreshMovie");
                addParam("startTime",""+ (startTime / 1000));
                addParam("status",2 + "");
            }
        }).execute();

    }

    /**
     * 启动默认的抓取剧场任务
     */
    public void startTabUploadTasks() {
        // Only the status rows are cleared here; dramaMap keeps the contents of the last id scan.
        uploadStatusMap.clear();

        UploadStatus head = new UploadStatus("head");
        head.setStatus("正在执行任务，请稍等...");
        uploadStatusMap.put("head", head);

        List<Task> taskList = new ArrayList<>();
        List tabs = getDefaultTabs();

        int delayIndex = 1;
        for (TheaterTabInfoBean tab : (List<TheaterTabInfoBean>) tabs) {
            IntegerTask task = new IntegerTask();
            // The row is put before fetchTabPage because onTabPageLoaded and the chunk handlers
            // look it up by display name.
            uploadStatusMap.put(tab.getDisplayName(),
                    new UploadStatus(tab.getDisplayName()));
            UploadStatus status = uploadStatusMap.get(tab.getDisplayName());
            status.setStatus("正在抓取");

            // The delay of delayIndex seconds (1 s for the first tab, 6 s for the sixth) is
            // attached to the wrapped task. fetchTabPage is still called for every tab right away
            // in this loop.
            taskList.add(TaskScheduler.wrap(task)
                    .onSuccess(result -> onTabUploadComplete(status, result))
                    .onError(err -> onTabUploadFailed(status, err))
                    .delay(delayIndex * 1000L)
                    .observeOn(Dispatcher.MAIN));
            fetchTabPage(new ArrayList<>(), task, tab, 1);
            delayIndex++;

        }

        StreamCombiner.ofAll(taskList.toArray(new Task[0]))
                .onSuccess(result -> onTabsUploadFinished(tabs, result));
    }

    /**
     * 上传短剧
     * @param task 上传处理
     * @param dramas 短剧集合
     * @param name 短剧集合归类
     */
    public void uploadDramaList(IntegerTask task, List<DPDrama> dramas, String name) {
        // An empty or null list emits 0 at once, so the group completes without any request.
        if (dramas == null || dramas.isEmpty()) {
            task.emit(0);
            return;
        }

        UploadStatus status = uploadStatusMap.get(name);
        status.setStatus("开始上传");

        List<ApiCallback> taskList = new ArrayList<>();
        int remaining = dramas.size();
        // Lists of 50 or more are split into chunks of 30, and shorter lists go in a single
        // request. Example: 75 dramas give [0,30), [30,60) and [60,75), while remaining goes 75,
        // 45, 15, 0.
        if (remaining >= 50) {
            int start = 0;
            int end = 30;
            while (remaining > 0) {
                ApiCallback call = buildMovieInfoUpload(task,
                        dramas.subList(start, end), name);
                taskList.add(call);
                remaining -= end - start;
                start = end;
                // Math.min keeps the last chunk inside the list.
                end = Math.min(end + 30, dramas.size());
            }
        } else {
            ApiCallback call = buildMovieInfoUpload(task, dramas, name);
            taskList.add(call);
        }

        // Starts all chunk requests together. Completion is counted through the chunk handlers,
        // not observed on this combiner.
        StreamCombiner.ofAll(taskList.toArray(new Task[0])).start();
    }

    /**
     * 构建上传短剧请求
     * @param task 上传处理
     * @param dramas 分类下的短剧集合
     * @param name 分类名称
     */
    public ApiCallback<BaseEntity<Integer>> buildMovieInfoUpload(IntegerTask task, List<DPDrama> dramas, String name) {
        // Sends the chunk as a JSON list of BookInfo in the movieInfos parameter. In the mapping,
        // status + 1 becomes the full flag, type becomes the tag, desc fills both intro and
        // recommend, and the cp id is fixed at 2.
        return HttpClient.get(new RequestBuilder2<BaseEntity<Integer>>() {
            {
                setUrl("https://api.example/app/movie/refreshMovie");
                List<BookInfo> bookInfos = new ArrayList<>();
                for (DPDrama dpDrama : dramas) {
                    BookInfo bookInfo = new BookInfo();
                    bookInfo.setThirdId(dpDrama.id);
                    bookInfo.setAuthor(dpDrama.scriptAuthor);
                    bookInfo.setFullFlag(dpDrama.status + 1);
                    bookInfo.setName(dpDrama.title);
                    bookInfo.setTag(dpDrama.type);
                    bookInfo.setTotalCount(dpDrama.total);
                    bookInfo.setCpId(2);
                    bookInfo.setIntro(dpDrama.desc);
                    bookInfo.setRecommend(dpDrama.desc);
                    bookInfo.setCoverUrl(dpDrama.coverImage);
                    bookInfos.add(bookInfo);
                }
                addParam("movieInfos", Util.Json.toJson(bookInfos));
            }
        }).onSuccess(entity -> {
                    onMovieInfoUploaded(name, dramas, task, entity);
            })
                .retry(1)
                .onError((ErrorCallback) feature -> {
                    onUploadError(name, dramas, task, feature);
                });
    }

    /**
     * The overrides below delegate to helper classes and pass this model as the service.
     */
    @Override
    public Task<SearchHotWordBean> hotWordsRequest() {
        return HotWordRepository.hotWordsRequest(this);
    }

    @Override
    public Map<String, TheaterTabInfoBean> getTabMap() {
        return TheaterDataHelper.getTabMap(this);
    }

    @Override
    public Task searchDramaItems(String name, int page) {
        return DramaApi.searchDramas(this, name, page);
    }

    @Override
    public Task<List<? extends DPDrama>> loadCategoryItems(String name, int page) {
        return DramaApi.loadCategoryDramas(this, name, page);
    }

    @Override
    public List<TheaterTabInfoBean> getDefaultTabs() {
        return TheaterDataHelper.getDefaultTabs(this);
    }

    @Override
    public Task<List<? extends DPDrama>> loadDramasByIds(List<Long> ids) {
        return DramaApi.requestDramas(this, ids);
    }

    @Override
    public Task<List<String>> loadCategories() {
        return DramaApi.requestCategories(this);
    }

    @Override
    public Task createDrawView(DPWidgetDrawParams params) {
        return DramaApi.createDrawWidget(this, params);
    }

    @Override
    public Task<TheaterConfBean> fetchTheaterConf() {
        return TheaterDataHelper.fetchTheaterConf(this);
    }

    /**
     * Progress row shown by the presenter. Group and tab rows compare uploadedCount plus errorNum
     * with total. The head row uses uploadedCount as the scanned count, and the foot row uses only
     * status.
     */
    public static class UploadStatus {
        public String name;
        public String status;
        public int total;
        public int uploadedCount;
        public int errorNum;

        public UploadStatus(String name) {
            this.name = name;
        }

        public int getTotal() {
            return total;
        }

        public String getStatus() {
            return status;
        }

        public int getErrorNum() {
            return errorNum;
        }

        public String getName() {
            return name;
        }

        public int getUploadedCount() {
            return uploadedCount;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setErrorNum(int errorNum) {
            this.errorNum = errorNum;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUploadedCount(int uploadedCount) {
            this.uploadedCount = uploadedCount;
        }
    }

}
