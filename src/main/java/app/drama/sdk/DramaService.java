/*
 * Declares the drama operations a client exposes: categories and their items by page, keyword
 * search by page, lookup by ids and draw-widget creation, each returned as a Task.
 */
package app.drama.sdk;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;

import java.util.List;

import coroutine.task.flow.Task;

public interface DramaService {
    Task<List<? extends DPDrama>> loadCategoryItems(String category, int page);

    Task<List<? extends DPDrama>> searchDramaItems(String keyword, int page);

    Task<List<? extends DPDrama>> loadDramasByIds(List<Long> dramaIds);

    Task<List<String>> loadCategories();

    Task<IDPWidget> createDrawView(DPWidgetDrawParams params);
}
