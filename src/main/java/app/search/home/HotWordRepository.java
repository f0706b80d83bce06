package app.search.home;

import com.zenvorio.qingcheng.search.main.SearchHotWordBean;

import coroutine.task.flow.Task;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;

/**
 * HotWordSource 的默认实现：热搜词接口。
 */
public final class HotWordRepository {

    /**
     * Executed immediately. The src argument is not used.
     */
    public static Task<SearchHotWordBean> hotWordsRequest(HotWordSource src) {
        // The block inside the anonymous builder sets the URL as it is built, before get receives
        // it.
        return HttpClient.get(new RequestBuilder2<SearchHotWordBean>() {
            {
                setUrl("https://search.example/service/app/search/getHotWord");
            }
        }).execute();
    }
}
