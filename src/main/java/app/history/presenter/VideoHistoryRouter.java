/*
 * A model that meets the DramaService contract by forwarding each call to the matching static
 * method in DramaApi, passing itself as the first argument. It adds no logic of its own: each
 * method returns the Task that DramaApi gives back, for the caller to run.
 */
package app.history.presenter;

import com.bytedance.sdk.dp.DPWidgetDrawParams;

import java.util.List;

import app.common.util.mvp.base.BaseModel2;
import app.drama.sdk.DramaApi;
import app.drama.sdk.DramaService;
import coroutine.task.flow.Task;

public class VideoHistoryRouter extends BaseModel2<VideoHistoryBinder> implements DramaService {
    @Override
    public Task searchDramaItems(String keyword, int page) {
        return DramaApi.searchDramas(this, keyword, page);
    }

    @Override
    public Task loadCategoryItems(String category, int page) {
        return DramaApi.loadCategoryDramas(this, category, page);
    }

    @Override
    public Task loadDramasByIds(List ids) {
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
