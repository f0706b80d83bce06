package com.zenvorio.common.ui.recycle;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.recycle.ActionListener;
import app.ui.recycle.ViewHolderCallback;

/**
 * One list holding items of several classes: each item is created, bound and clicked through the
 * added adapter whose item type it is (the first that fits). The list and load-more belong to this
 * adapter; the added adapters hold no items of their own.
 */
public class YLMultiRecycleAdapter extends YLRecycleAdapter<Object> {

    /**
     * Order matters: an item goes to the first adapter whose item type it is an instance of. An
     * adapter whose type resolves to Object takes everything, so it belongs last.
     */
    private final List<YLRecycleAdapter> adapters = new ArrayList<>();
    /**
     * View type n stands for {adapter index, that adapter's view type} at index n.
     */
    private final List<int[]> types = new ArrayList<>();

    public YLMultiRecycleAdapter addAdapters(YLRecycleAdapter... list) {
        adapters.addAll(Arrays.asList(list));
        return this;
    }

    @Override
    public YLMultiRecycleAdapter setPreloadCount(int count) {
        super.setPreloadCount(count);
        return this;
    }

    public YLMultiRecycleAdapter setLoadMoreListener(ActionListener listener) {
        preLoadListener(listener);
        return this;
    }

    public YLMultiRecycleAdapter setAttachListener(ViewHolderCallback listener) {
        viewAttachListener(listener);
        return this;
    }

    @SuppressWarnings("unchecked")
    public YLMultiRecycleAdapter setData(List list) {
        setDataList(list);
        return this;
    }

    private int adapterIndexOf(Object item) {
        for (int i = 0; i < adapters.size(); i++) {
            if (item != null && adapters.get(i).getDataType().isInstance(item)) {
                return i;
            }
        }
        // Null items, and items that no added adapter takes, fail here while the list lays out.
        throw new IllegalStateException("no adapter for " + (item == null ? null : item.getClass()));
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getItemViewType(int position) {
        Object item = getItems().get(position);
        int index = adapterIndexOf(item);
        int subType = adapters.get(index).typeOf(item, position);
        // View types are numbered in first-seen order and are never removed, so a number stays
        // valid for holders already created.
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i)[0] == index && types.get(i)[1] == subType) {
                return i;
            }
        }
        types.add(new int[]{index, subType});
        return types.size() - 1;
    }

    @Override
    public int getItemCount() {
        // Counts only the items, so this adapter never shows a footer.
        return getItems().size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is always a number handed out by getItemViewType, so the entry exists.
        int[] type = types.get(viewType);
        return adapters.get(type[0]).create(parent, type[1]);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        Object item = getItems().get(position);
        adapters.get(adapterIndexOf(item)).bind(holder, item, payloads);
        // Load more uses this adapter's listener and preload count, not those of the added
        // adapters.
        super.checkPreloadAt(position);
    }

    @Override
    void attached(BaseViewHolder holder, boolean attached) {
        super.attached(holder, attached);
        int type = holder.getItemViewType();
        // Holders whose view type was not issued here reach no added adapter.
        if (type >= 0 && type < types.size()) {
            adapters.get(types.get(type)[0]).attached(holder, attached);
        }
    }
}
