/*
 * Shows a text block that collapses to a set number of lines with a shortened "..." summary and
 * expands to the full text inside a container of capped height that scrolls when needed. setText
 * stores the text and posts refreshLayout, which rebuilds the collapsed or expanded content and
 * then posts checkOverflow to choose which tip to show and set noOverflow, the gate for toggle.
 * Clicks on the content, the inner layout or either tip call toggle; expand and collapse flip the
 * expanded flag, rebuild the content at once, ask the inner ExpandableLayout to animate its
 * height, then notify the listener. Line counts come from StaticLayout built with the content
 * TextView's paint and spacing, and need a laid-out width, which is why most steps are posted.
 */
package com.zenvorio.qingcheng.widget.expand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.zenvorio.qingcheng.R;

/**
 * 可展开文本容器。
 *
 * <p>布局依赖 {@link ExpandableLayout} 做高度动画，折叠态通过测量把文本裁剪到指定行数并用 "..." 结尾；展开态展示完整文本（最多 12 行）。
 *
 * <p>关键行为：
 * <ul>
 *   <li>折叠/展开都使用 {@link ExpandableLayout} 驱动高度动画</li>
 *   <li>折叠文本通过按字符二分搜索，找出能放进指定行数的最长前缀</li>
 *   <li>展开后内容高度超过最大展开高度时，把 NestedScrollView 设为可滚动</li>
 * </ul>
 */
public class ExpandableTextLayout extends FrameLayout {
    private static final int DEFAULT_COLLAPSED_LINES = 2;
    /**
     * Characters dropped from the longest fitting prefix before "..." is appended.
     */
    private static final int DEFAULT_RESERVE_CHARS = 3;
    private static final int DEFAULT_MAX_HEIGHT_DP = 160;

    private ExpandableLayout expandLayout;
    private NestedScrollView textContainer;
    private TextView contentText;
    private TextView expandTipView;
    private TextView collapseTipView;
    private boolean expanded;
    private int collapsedMaxLines = DEFAULT_COLLAPSED_LINES;
    private int collapsedReserveCharCount = DEFAULT_RESERVE_CHARS;
    private int maxExpandedHeightPx;
    private CharSequence text = "";
    /**
     * While true, toggle does nothing; only checkOverflow writes it, so toggle works before the
     * first check.
     */
    private boolean noOverflow = false;
    /**
     * Called after each expand or collapse that actually changes the flag; setListener writes the
     * same field.
     */
    public ExpandStateListener listener;

    public ExpandableTextLayout(@NonNull Context context) {
        this(context, null);
    }

    public ExpandableTextLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public ExpandableTextLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.layout_expand_text, this);
        expandLayout = findViewById(R.id.expand_layout);
        textContainer = findViewById(R.id.sv_text_container);
        contentText = findViewById(R.id.text_expand);
        expandTipView = findViewById(R.id.tv_expand_tips);
        collapseTipView = findViewById(R.id.tv_expand_tips_expanded);
        maxExpandedHeightPx = dpToPx(DEFAULT_MAX_HEIGHT_DP);

        // Every click target toggles; noOverflow decides whether anything happens.
        OnClickListener tipClickListener = v -> onTipClicked(v);
        expandLayout.setOnClickListener(tipClickListener);
        contentText.setOnClickListener(tipClickListener);
        expandTipView.setOnClickListener(tipClickListener);
        collapseTipView.setOnClickListener(tipClickListener);
    }

    /**
     * 根据折叠态重置文本与滚动行为，同时记录收起高度。
     */
    private void applyCollapsedState() {
        expandTipView.setVisibility(VISIBLE);
        collapseTipView.setVisibility(GONE);
        expandTipView.setText("展开");
        contentText.setEllipsize(TextUtils.TruncateAt.END);
        contentText.setMaxLines(collapsedMaxLines);
        CharSequence collapsedText = computeCollapsedText();
        contentText.setText(collapsedText);
        ViewGroup.LayoutParams lp = textContainer.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        textContainer.setLayoutParams(lp);
        textContainer.setNestedScrollingEnabled(false);
        textContainer.setVerticalScrollBarEnabled(false);
        // Posted so the new collapsed text is on the TextView before its height is measured and
        // passed to expandLayout.
        post(this::updateCollapsedHeight);
    }

    /**
     * 按照最大收起行数裁剪文本，结尾追加 "..."。
     * <p>先用二分求出能放下 {@link #collapsedMaxLines} 行的最长前缀，再从这里减去保留字符数；
     * 截短后的行数不少于原前缀时采用截短长度，为省略号留出空间。
     */
    private CharSequence computeCollapsedText() {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Zero before the first layout pass; the full text is then returned and the TextView's
        // maxLines and end ellipsize shorten it.
        int width = contentText.getWidth() - contentText.getPaddingLeft() - contentText.getPaddingRight();
        if (width <= 0) {
            return text;
        }
        int totalLines = countLines(text, width);
        if (totalLines <= collapsedMaxLines) {
            return text;
        }
        int fitLength = binarySearchFitLength(text, width, collapsedMaxLines);
        if (fitLength <= 0) {
            return "...";
        }
        // Example: 2 lines, fitLength 40, reserve 3 gives candidate 37; if 37 characters still
        // take 2 lines the summary is those 37 plus "...", but if dropping 3 characters empties
        // the second line, candidateLines 1 < baseLines 2 and all 40 are kept.
        int candidate = Math.max(0, fitLength - collapsedReserveCharCount);
        if (candidate <= 0) {
            return "...";
        }
        // 尝试使用候选长度
        int candidateLines = countLines(text.subSequence(0, candidate), width);
        int baseLines = countLines(text.subSequence(0, fitLength), width);
        int limit;
        if (candidateLines >= baseLines) {
            limit = candidate;
        } else {
            limit = fitLength;
        }
        // Trimming drops trailing spaces before the dots; a prefix of only whitespace yields "..."
        // alone.
        String visible = text.subSequence(0, limit).toString().trim();
        if (TextUtils.isEmpty(visible)) {
            return "...";
        }
        return visible + "...";
    }

    /**
     * 切换到展开态：恢复完整文本并根据内容高度决定是否启用内部滚动。
     */
    private void applyExpandedState() {
        expandTipView.setVisibility(GONE);
        collapseTipView.setVisibility(VISIBLE);
        collapseTipView.setText("收起");
        contentText.setMaxWidth(Integer.MAX_VALUE);
        contentText.setEllipsize(TextUtils.TruncateAt.END);
        // Twelve lines bound the expanded text, so contentHeight never exceeds twelve lines plus
        // padding.
        contentText.setMaxLines(12);
        contentText.setText(text);
        // Falls back to this layout's width before the container is laid out; with no width at all
        // the TextView keeps the height from its last measure pass.
        int availableWidth = textContainer.getWidth();
        if (availableWidth <= 0) {
            availableWidth = getWidth();
        }
        if (availableWidth > 0) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            contentText.measure(widthSpec, heightSpec);
        }
        int contentHeight = contentText.getMeasuredHeight() + textContainer.getPaddingTop() + textContainer.getPaddingBottom();
        ViewGroup.LayoutParams lp = textContainer.getLayoutParams();
        // Example: 160dp at density 3 is 480px; contentHeight 600 gives a 480px scrolling
        // container, 300 gives 300px without scrolling, and 0 leaves WRAP_CONTENT.
        int targetHeight = contentHeight > 0 ? Math.min(contentHeight, maxExpandedHeightPx) : ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = targetHeight;
        textContainer.setLayoutParams(lp);
        boolean needScroll = contentHeight > maxExpandedHeightPx && contentHeight > 0;
        textContainer.setNestedScrollingEnabled(needScroll);
        textContainer.setVerticalScrollBarEnabled(needScroll);
        // Resets any scroll position left from an earlier expansion.
        textContainer.scrollTo(0, 0);
    }

    private int measureCollapsedHeight() {
        // Uses the TextView's own layout when present, otherwise builds one from its measured
        // width with the same paint and spacing.
        Layout layout = contentText.getLayout();
        if (layout == null) {
            int width = contentText.getMeasuredWidth()
                    - contentText.getPaddingLeft()
                    - contentText.getPaddingRight();
            if (width <= 0) {
                return 0;
            }
            CharSequence temp = contentText.getText();
            TextPaint paint = contentText.getPaint();
            android.text.Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
            float spacingMult = contentText.getLineSpacingMultiplier();
            float spacingAdd = contentText.getLineSpacingExtra();
            boolean includePad = contentText.getIncludeFontPadding();
            layout = new StaticLayout(temp, paint, width, alignment, spacingMult, spacingAdd, includePad);
        }
        int totalLines = layout.getLineCount();
        int effectiveLines = Math.min(collapsedMaxLines, totalLines);
        if (effectiveLines <= 0) {
            return 0;
        }
        // getLineBottom counts from the top of the text, so padding is added; with
        // collapsedMaxLines 2 and a 5-line layout, the bottom of line index 1 is used.
        int bottom = layout.getLineBottom(effectiveLines - 1);
        return bottom + contentText.getPaddingTop() + contentText.getPaddingBottom();
    }

    /**
     * Example: 160dp at density 2.75 rounds to 440px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public CharSequence getText() {
        return text;
    }

    /**
     * 动态调整折叠态下允许的最大行数。
     */
    public void setCollapsedMaxLines(int collapsedMaxLines) {
        // Stored only; it applies at the next refreshLayout, from setText, expand or collapse.
        if (collapsedMaxLines <= 0) {
            return;
        }
        this.collapsedMaxLines = collapsedMaxLines;
    }

    /**
     * 设置折叠摘要尾部预留的字符数。
     */
    public void setCollapsedReserveCharCount(int collapsedReserveCharCount) {
        if (collapsedReserveCharCount < 0) {
            return;
        }
        this.collapsedReserveCharCount = collapsedReserveCharCount;
    }

    /**
     * 更改正文字色。
     */
    public void setContentTextColor(int color) {
        contentText.setTextColor(color);
    }

    /**
     * 以 sp 为单位修改正文字号。
     */
    public void setContentTextSizeSp(float sizeSp) {
        if (sizeSp <= 0f) {
            return;
        }
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    /**
     * 同时更新“展开/收起”提示的字色。
     */
    public void setExpandTipTextColor(int color) {
        expandTipView.setTextColor(color);
        collapseTipView.setTextColor(color);
    }

    public void setExpandTipTextSizeSp(float sizeSp) {
        if (sizeSp <= 0f) {
            return;
        }
        expandTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        collapseTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setListener(ExpandStateListener listener) {
        this.listener = listener;
    }

    /**
     * 以 dp 为单位设置展开态的最大高度，超过高度时会启用内部滚动。
     */
    public void setMaxExpandedHeightDp(int maxHeightDp) {
        if (maxHeightDp <= 0) {
            return;
        }
        // Like the other limits, it applies only at the next expanded refresh.
        setMaxExpandedHeightPx(dpToPx(maxHeightDp));
    }

    public void setMaxExpandedHeightPx(int maxHeightPx) {
        if (maxHeightPx <= 0) {
            return;
        }
        this.maxExpandedHeightPx = maxHeightPx;
    }

    /**
     * 更新正文并触发一次布局刷新，确保裁剪/展开信息同步。
     */
    public void setText(CharSequence text) {
        // Posting lets the refresh run once the view has a width, and several quick calls each
        // refresh with the latest text.
        this.text = text == null ? "" : text;
        post(this::refreshLayout);
    }

    /**
     * 根据当前展开状态切换文本布局并重新估算高度。
     */
    private void refreshLayout() {
        if (expanded) {
            applyExpandedState();
        } else {
            applyCollapsedState();
        }
        // Posted again so lines are counted after the content just set has been laid out.
        scheduleOverflowCheck();
    }

    /**
     * 计划在布局稳定后检查内容是否超过折叠行数。
     */
    private void scheduleOverflowCheck() {
        if (TextUtils.isEmpty(text)) {
            expandTipView.setVisibility(GONE);
            collapseTipView.setVisibility(GONE);
            return;
        }
        post(this::checkOverflow);
    }

    /**
     * 当内容行数超过折叠行数（或已展开）时才展示控制提示。
     */
    private void checkOverflow() {
        int width = contentText.getWidth() - contentText.getPaddingLeft() - contentText.getPaddingRight();
        if (width <= 0) {
            // With no width yet, the tips and noOverflow keep their previous values.
            return;
        }
        int totalLines = countLines(text, width);
        // Expanded always counts as overflow so the collapse tip stays reachable.
        boolean overflow = totalLines > collapsedMaxLines || expanded;
        if (!overflow) {
            // This flag stays set until a later check finds text that overflows, so toggle
            // stays disabled until then.
            noOverflow = true;
            expandTipView.setVisibility(GONE);
            collapseTipView.setVisibility(GONE);
        } else {
            noOverflow = false;
            if (expanded) {
                expandTipView.setVisibility(GONE);
                collapseTipView.setVisibility(VISIBLE);
            } else {
                expandTipView.setVisibility(VISIBLE);
                collapseTipView.setVisibility(GONE);
            }
        }
    }

    /**
     * 用二分搜索找到能放进指定行数的最大 CharSequence 长度。
     */
    private int binarySearchFitLength(CharSequence text, int width, int maxLines) {
        int low = 0;
        int high = text.length();
        int best = 0;
        // Relies on the line count never falling as the prefix grows; prefix 0 counts 0 lines, so
        // best is at least 0. Example: if 2 lines hold at most 63 of 100 characters, mid 50 fits,
        // mid 75 fails, and the range narrows to 63.
        while (low <= high) {
            // The unsigned shift halves the sum correctly even if low + high overflows int.
            int mid = (low + high) >>> 1;
            CharSequence slice = text.subSequence(0, mid);
            int lines = countLines(slice, width);
            if (lines <= maxLines) {
                best = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return best;
    }

    /**
     * 使用与 TextView 相同画笔和行距参数的 StaticLayout 统计行数。
     */
    private int countLines(CharSequence source, int width) {
        // Empty text or no width counts as zero lines.
        if (TextUtils.isEmpty(source) || width <= 0) {
            return 0;
        }
        CharSequence temp = source;
        TextPaint paint = contentText.getPaint();
        android.text.Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        float spacingMult = contentText.getLineSpacingMultiplier();
        float spacingAdd = contentText.getLineSpacingExtra();
        boolean includePad = contentText.getIncludeFontPadding();
        StaticLayout layout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Builder's setLineSpacing takes (add, mult) while the constructor takes (mult, add);
            // both receive the TextView's values. No line limit or ellipsis is set, so the full
            // wrapped count is returned.
            StaticLayout.Builder builder = StaticLayout.Builder
                    .obtain(temp, 0, temp.length(), paint, width)
                    .setAlignment(alignment)
                    .setLineSpacing(spacingAdd, spacingMult)
                    .setIncludePad(includePad);
            layout = builder.build();
        } else {
            layout = new StaticLayout(temp, paint, width, alignment, spacingMult, spacingAdd, includePad);
        }
        return layout.getLineCount();
    }

    private void updateCollapsedHeight() {
        int collapsedHeight = measureCollapsedHeight();
        // ExpandableLayout applies only positive heights, so a 0 from an unmeasured view leaves
        // its height as it was; requestCollapsedHeight posts the change.
        expandLayout.setCollapsedHeight(collapsedHeight);
        expandLayout.requestCollapsedHeight();
    }

    private void onTipClicked(View view) {
        toggle();
    }

    public void collapse() {
        if (!expanded) {
            return;
        }
        // The collapsed text is set before animating; expandLayout.collapse targets the
        // collapsedHeight it already holds, since the new one arrives later by post.
        expanded = false;
        refreshLayout();
        expandLayout.collapse();
        if (listener != null) {
            listener.onExpandStateChanged(expanded);
        }
    }

    public void expand() {
        if (expanded) {
            return;
        }
        expanded = true;
        refreshLayout();
        // refreshLayout first sets the full text and container height so ExpandableLayout measures
        // the expanded content as its target; if ExpandableLayout is still animating it ignores
        // the call, though this flag and the listener still change.
        expandLayout.expand();
        if (listener != null) {
            listener.onExpandStateChanged(expanded);
        }
    }

    /**
     * 当前是否处于展开态。
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * 在折叠/展开之间切换；内容未超出折叠行数时不做处理。
     */
    public void toggle() {
        if (noOverflow) {
            return;
        }
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * 监听展开/收起状态变化。
     */
    public interface ExpandStateListener {
        void onExpandStateChanged(boolean expanded);
    }
}
