package com.zenvorio.common.ui.recycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.recycle.ActionListener;

@RunWith(RobolectricTestRunner.class)
public class YLMultiRecycleAdapterTest {

    /**
     * Binds each item as its String.valueOf text, so the view shows which item it got.
     */
    static class Holder<T> extends BaseViewHolder<T> {
        Holder(View view) {
            super(view);
        }

        @Override
        public void onBindViewHolder(T data) {
            ((TextView) itemView).setText(String.valueOf(data));
        }
    }

    @Test
    public void itemsGoToTheAdapterOfTheirClassAndTheEndAsksForMore() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The empty body makes an anonymous subclass, so String survives erasure in its generic
        // superclass.
        YLRecycleAdapter<String> texts = new YLRecycleAdapter<String>() {
        }.itemCreator((context, parent, type) -> new Holder<>(new TextView(context)));
        YLRecycleAdapter<Integer> numbers = new YLRecycleAdapter<Integer>() {
        }.itemCreator((context, parent, type) -> new Holder<>(new TextView(context)));
        List<String> asked = new ArrayList<>();
        // Alternating types, so rows 0 and 2 share one adapter and rows 1 and 3 the other.
        List<Object> items = new ArrayList<>(Arrays.asList("a", 1, "b", 2));
        YLMultiRecycleAdapter adapter = new YLMultiRecycleAdapter().addAdapters(texts, numbers)
                .setPreloadCount(1)
                .setLoadMoreListener(new ActionListener() {
                    @Override
                    public void onStart() {
                        asked.add("more");
                    }

                    @Override
                    public boolean onEnd() {
                        return true;
                    }
                })
                .setData(items);

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        // 1080 by 1920 leaves room for all four rows, so every item binds.
        root.addView(list, new FrameLayout.LayoutParams(1080, 1920));
        activity.setContentView(root);
        // Measured and laid out by hand so the rows bind now. The looper is idled after that.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();

        assertEquals(4, list.getChildCount());
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(2));
        assertEquals(adapter.getItemViewType(1), adapter.getItemViewType(3));
        BaseViewHolder<?> second = (BaseViewHolder<?>) list.getChildViewHolder(list.getChildAt(1));
        // The holder keeps the very object from the list.
        assertSame(items.get(1), second.getData());
        assertEquals("1", ((TextView) second.itemView).getText().toString());
        // Binding the last two items (within the preload count of the end) asked for more.
        assertEquals(2, asked.size());
    }
}
