package app.shelf;

import com.zenvorio.qingcheng.watched.WatchedFragment;

import java.util.ArrayList;
import java.util.List;

import app.common.util.mvp.BasePresenter;
import app.common.util.mvp.base.BaseModel2;
import app.config.bean.SourceTypeItem;

/**
 * Presenter of the watched tab: its pages, the followed dramas (source type 4) and the watch
 * history.
 */
public class ShelfPresenter extends BasePresenter<WatchedFragment, BaseModel2> {

    private final List<SourceTypeItem> items = new ArrayList<>();

    public ShelfPresenter() {
        // Insertion order is tab order: followed dramas first, then watch history.
        items.add(tab(4, "在追"));
        items.add(tab(3, "观看历史"));
    }

    private static SourceTypeItem tab(int from, String title) {
        SourceTypeItem item = new SourceTypeItem();
        item.setFrom(from);
        item.setTitle(title);
        return item;
    }

    /**
     * The presenter's own list, not a copy.
     */
    public List<SourceTypeItem> getItems() {
        return items;
    }
}
