package app.search.home;

import com.zenvorio.qingcheng.search.main.SearchHotWordBean;

import app.common.util.base.BaseApi;
import coroutine.task.flow.Task;

/**
 * The hot search words shown in the theater's search bar and on the search page.
 */
public interface HotWordSource extends BaseApi {

    /**
     * In MainPresenter, each call starts a new request through HotWordRepository.
     */
    Task<SearchHotWordBean> hotWordsRequest();
}
