/*
 * Rotates hot search words through two stacked TextViews. On each swap the visible view slides up
 * and out while the other, given the next word, slides in from below. currentIndex counts swaps,
 * so the word in view is words[currentIndex % size] and the two views take turns by currentIndex %
 * 2. startScroll lays out the first two words and schedules scrollNext on the main dispatcher, and
 * stopScroll cancels that task. A single word is shown with no scheduling.
 */
package com.zenvorio.qingcheng.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.search.main.SearchHotWordBean;

import java.util.ArrayList;
import java.util.List;

import app.coroutine.task.schedule.ScheduledTask;
import app.coroutine.task.scheduler.TaskScheduler;

public class VerticalMarqueeView extends LinearLayout {
    private ScheduledTask autoScrollTask;
    /**
     * Holds exactly two views, added in initViews; the modulo in scrollNext depends on that count.
     */
    private List<TextView> textViews = new ArrayList<>(2);
    /**
     * Grows by one per swap and is not reset by setData; each reader takes it modulo the list
     * size.
     */
    private int currentIndex = 0;
    private List<SearchHotWordBean.SearchHotWord> words = new ArrayList<>();

    public VerticalMarqueeView(Context context) {
        this(context, null);
    }

    public VerticalMarqueeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalMarqueeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void applyRankStyle(int level, TextView tv) {
        // Level 3 words get a 13×14 dp fire icon on the left. Other levels clear the icon, because
        // the views are reused for different words.
        if (level == 3) {
            Drawable icon = ResourcesCompat.getDrawable(getResources(), R.drawable.vector_rank_fire, null);
            if (icon != null) {
                icon.setBounds(0, 0, Util.screen.dp2px(13), Util.screen.dp2px(14));
                tv.setCompoundDrawables(icon, null, null, null);
                tv.setCompoundDrawablePadding(Util.screen.dp2px(6));
            }
        } else {
            tv.setCompoundDrawables(null, null, null, null);
            tv.setCompoundDrawablePadding(0);
        }
    }

    private void scrollNext() {
        // With three words and currentIndex 4, the current view is textViews[0] and the incoming
        // one is textViews[1], which gets word 5 % 3 = 2.
        TextView curView = textViews.get(currentIndex % textViews.size());
        TextView nextView = textViews.get((currentIndex + 1) % textViews.size());
        animateSwap(curView, nextView);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_vertical_marquee, this);
        textViews.add(findViewById(R.id.textview1));
        textViews.add(findViewById(R.id.textview2));
    }

    private void animateSwap(TextView curView, TextView nextView) {
        // Before layout the height is 0, so the incoming view is not moved below and nothing
        // slides.
        int height = nextView.getHeight();
        nextView.setTranslationY(height);
        nextView.setAlpha(0.3f);
        // words must be non-empty here; startScroll only schedules when there are two or more.
        SearchHotWordBean.SearchHotWord nextWord = words.get((currentIndex + 1) % words.size());
        nextView.setText(nextWord.getWord());
        applyRankStyle(nextWord.getLevel(), nextView);
        currentIndex++;
        curView.animate().alpha(0.3f).setDuration(500).start();
        curView.animate().translationY(-height).setDuration(1000).start();
        nextView.animate().translationY(0).alpha(1f).setDuration(1000).start();
    }

    /**
     * 获取当前中间展示的搜索词文案。
     */
    public String getSearchWord() {
        if (words.isEmpty() || currentIndex < 0) return "";
        // The modulo maps the running counter to the word now in view.
        return words.get(currentIndex % words.size()).getWord();
    }

    public void setData(List<SearchHotWordBean.SearchHotWord> text) {
        // Null or empty input keeps the previous words.
        if (text == null || text.isEmpty()) return;
        words.clear();
        words.addAll(text);
    }

    /**
     * Stops scrolling, shows a fixed prompt in the first view and parks the second one below it.
     */
    public void showPlaceholder() {
        stopScroll();
        textViews.get(0).setTranslationY(0);
        textViews.get(0).setAlpha(1f);
        textViews.get(1).setTranslationY(textViews.get(1).getHeight());
        textViews.get(0).setText("请输入搜索关键字");
    }

    public void startScroll() {
        if (words.size() <= 0) return;
        if (words.size() == 1) {
            currentIndex = 0;
            textViews.get(0).setTranslationY(0);
            textViews.get(0).setAlpha(1f);
            textViews.get(1).setTranslationY(textViews.get(1).getHeight());
            textViews.get(0).setText(words.get(0).getWord());
            applyRankStyle(words.get(0).getLevel(), textViews.get(0));
            return;
        }
        stopScroll();
        // Only on a fresh start. After a stop the views keep their last positions, and scrolling
        // resumes from the word in view.
        if (currentIndex == 0) {
            //初始化布局，上方显示第一个搜索词，下方显示第二个搜索词
            textViews.get(0).setTranslationY(0);
            textViews.get(0).setAlpha(1f);
            textViews.get(1).setTranslationY(textViews.get(1).getHeight());
            textViews.get(0).setText(words.get(0).getWord());
            applyRankStyle(words.get(0).getLevel(), textViews.get(0));
            textViews.get(1).setText(words.get(1).getWord());
            applyRankStyle(words.get(1).getLevel(), textViews.get(1));
        }
        // The task is kept so stopScroll can cancel it; each multi-word startScroll first cancels
        // the previous one.
        autoScrollTask = TaskScheduler.schedule(Dispatcher.MAIN, () -> scrollNext(), 5000L);
    }

    public void stopScroll() {
        if (autoScrollTask != null) autoScrollTask.cancel();
    }
}
