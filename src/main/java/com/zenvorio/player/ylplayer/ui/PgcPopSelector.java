/*
 * A full-size overlay that slides a list of IPopItem in from the right edge of an anchor
 * ViewGroup. When the user picks a row, that row becomes the only selected item, the listener is
 * told, and the overlay slides out and removes itself. A tap anywhere outside the list also
 * dismisses it. The adapter and setItems share one internal list, so items can be set before or
 * after show. The sequence is: show attaches the overlay, startShowAnimation runs once layout is
 * done, and dismiss reverses the slide before removal.
 */
package com.zenvorio.player.ylplayer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.player.R;
import com.zenvorio.common.Util;

import java.util.ArrayList;
import java.util.List;

import app.common.ui.recycle.adapter.ItemCreator;
import app.ui.recycle.event.ItemClickListener;

public class PgcPopSelector<T extends IPopItem> extends RelativeLayout {

    private RecyclerView recyclerView;
    /**
     * This same instance is handed to the adapter, and setItems changes it in place, so the
     * adapter always reads the current items.
     */
    private List<T> items = new ArrayList<>();
    private YLRecycleAdapter<T> adapter;
    private OnItemSelectListener<T> listener;

    public PgcPopSelector(@NonNull Context context) {
        this(context, null);
    }

    public PgcPopSelector(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Stretch the items so they evenly fill the list height
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                int childCount = parent.getChildCount();
                // 72 dp equals the 36 dp top and bottom padding that show sets. For example, at 2
                // px per dp a list 672 px tall leaves 528 px, so 4 rows get 132 px each. The
                // division sits inside the loop, so an empty list never divides by zero.
                int totalHeight = parent.getHeight() - Util.Size.dp2px(72.0F);
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                    layoutParams.height = totalHeight / childCount;
                    // setLayoutParams requests a new layout pass, so the new heights take effect
                    // on the next layout.
                    child.setLayoutParams(layoutParams);
                }
            }
        });
        adapter = new YLRecycleAdapter<T>() {}
                .itemCreator(new ItemCreator<T>() {

                    @Override
                    public BaseViewHolder<T> createViewHolder(Context context, ViewGroup parent, int viewType) {
                        return new PopSelectorHolder<>(context, R.layout.yl_pop_item);
                    }
                })
                .clickListener(new ItemClickListener<T>() {
                    @Override
                    public void onClick(View view, int position, T data) {
                        // Every flag is cleared first, so only the clicked item stays selected.
                        for (T item : items) {
                            item.setSelect(false);
                        }
                        data.setSelect(true);
                        if (listener != null) {
                            listener.onItemSelect(position, data);
                        }
                        // The list closes after every choice.
                        dismiss();
                    }
                });
        adapter.setDataList(items);
        recyclerView.setAdapter(adapter);

        // This fires for taps on the overlay outside the list; taps on rows go to the item click
        // listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void removeSelector() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(PgcPopSelector.this);
        }
    }

    private void startShowAnimation() {
        // Posted so the list has been measured; before layout its width would be 0.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int width = recyclerView.getMeasuredWidth();
                // The offsets are absolute pixels: the list starts its own width to the right and
                // slides to 0, and the y offset stays constant at 1.
                TranslateAnimation translateAnimation = new TranslateAnimation(width, 0, 1, 1);
                translateAnimation.setDuration(300);
                translateAnimation.setInterpolator(new DecelerateInterpolator());
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // show leaves the list INVISIBLE, and it is made visible only when the
                        // slide-in ends.
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                recyclerView.startAnimation(translateAnimation);
            }
        });
    }

    public void dismiss() {
        // Uses the current measured width to slide the list back out to the right, and the overlay
        // is detached only after the animation ends.
        int width = recyclerView.getMeasuredWidth();
        TranslateAnimation translateAnimation = new TranslateAnimation(0, width, 1, 1);
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once detached, the overlay can be shown again with show.
                removeSelector();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        recyclerView.startAnimation(translateAnimation);

    }

    public void setItems(List<T> items) {
        // The given list is copied and must not be null.
        this.items.clear();
        this.items.addAll(items);
        if (adapter != null) {
            adapter.notifyDataSetChange();
        }
    }

    public void setListener(OnItemSelectListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Does nothing unless the anchor is a ViewGroup. The list is added here rather than in init,
     * and only once per instance.
     */
    public void show(View view) {
        if (!(view instanceof ViewGroup)) {
            return;
        }

        // The overlay fills the anchor. The list is right-aligned, wraps its width with a minimum
        // of 190 dp, and takes the full height.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setMinimumWidth(Util.Size.dp2px(190.0F));
        recyclerView.setBackgroundResource(R.drawable.right_pop_background);
        recyclerView.setVisibility(View.INVISIBLE);
        if (recyclerView.getParent() == null) {
            addView(recyclerView);
        }
        recyclerView.setPadding(0, Util.Size.dp2px(36.0F), 0, Util.Size.dp2px(36.0F));
        ((ViewGroup) view).addView(this);

        // The overlay is attached before the animation is scheduled, so the posted run sees a
        // laid-out list.
        startShowAnimation();
    }

    public interface OnItemSelectListener<T extends IPopItem> {
        void onItemSelect(int index, T object);
    }

    /**
     * Binds the title and highlights the selected item with a background and accent colour; an
     * unselected row gets no background and white text.
     */
    public static class PopSelectorHolder<T extends IPopItem> extends BaseViewHolder<T> {

        private TextView tvTitle;

        public PopSelectorHolder(Context context, int layoutID) {
            super(context, layoutID);
        }

        @Override
        public void initView() {
            tvTitle = itemView.findViewById(R.id.item_text);
            // Rows take the full list width; their height is later overridden by the item
            // decoration.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void onBindViewHolder(T bean) {
            tvTitle.setText(bean.getTitle());
            if (bean.isSelect()) {
                tvTitle.setBackgroundResource(R.drawable.pop_speed_select);
                tvTitle.setTextColor(itemView.getResources().getColor(R.color.speed_select_color));
            } else {
                tvTitle.setBackgroundResource(0);
                tvTitle.setTextColor(Color.WHITE);
            }
        }
    }
}
