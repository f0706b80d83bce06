/*
 * A translucent overlay that steps through a list of GuideStep views and shows one at a time, each
 * placed against its anchor. Steps are queued with addStep, and then start shows the first one.
 * Every touch-down calls next, which moves forward and, once past the last step, dismisses through
 * guideBuilder. currentIndex stays at -1 until start and goes back to -1 after reset, so next and
 * previous do nothing in those states. Each showStep call removes the child that was shown before
 * and adds the step's view, using margins taken from the anchor's position in the window.
 */
package app.guide.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvorio.qingcheng.widget.guide.GuideCompatBuilder;

import java.util.ArrayList;

public class GuideLayout extends FrameLayout {
    public GuideCompatBuilder guideBuilder;

    public GuideLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public GuideLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GuideLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            next();
        }
        return true;
    }

    /**
     * reset does not clear these steps; it clears only the index and the views on screen.
     */
    private ArrayList<GuideStep> steps = new ArrayList<>();
    private int currentIndex = -1;

    public void addStep(GuideStep step) {
        this.steps.add(step);
    }

    public void initView() {
        setBackgroundColor(0x55000000);
    }

    public void reset() {
        this.removeAllViews();
        this.currentIndex = -1;
    }

    public void next() {
        if (currentIndex < 0) return;
        this.currentIndex++;
        // Past the last step the index wraps to 0 and dismiss is called, so guideBuilder must be
        // assigned before the user reaches the end.
        if (currentIndex >= steps.size()) {
            currentIndex = 0;
            guideBuilder.dismiss();
            return;
        }
        showStep(currentIndex);
    }

    public void previous() {
        if (currentIndex < 0) return;
        this.currentIndex--;
        // previous stops at the first step and shows it again.
        if (currentIndex < 0) currentIndex = 0;
        showStep(currentIndex);
    }

    public void start() {
        currentIndex = 0;
        showStep(currentIndex);
    }

    public void showStep(int index) {
        removeAllViewsInLayout();
        GuideStep step = steps.get(index);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A step with no anchor is placed against the overlay's parent. If there is no parent, the
        // method returns after the old view has already been removed, which leaves the overlay
        // empty.
        View anchor = step.anchorView == null ? (View) getParent() : step.anchorView;
        if (anchor == null) return;

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Measuring with UNSPECIFIED gives the view its natural size before layout, and the right,
        // bottom and centred placements need that size.
        step.view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int marginLeft, marginTop;

        // LEFT wins when both LEFT and RIGHT are set; with neither set, the view is centred. For
        // example, an anchor at x 100 and 200 wide with an 80-wide view gives 100 + (200-80)/2 =
        // 160, plus offsetX.
        if ((step.location & AnchorFlags.ANCHOR_LEFT) == AnchorFlags.ANCHOR_LEFT) {
            marginLeft = location[0] + step.offsetX;
        } else if ((step.location & AnchorFlags.ANCHOR_RIGHT) == AnchorFlags.ANCHOR_RIGHT) {
            marginLeft = location[0] + anchor.getWidth() - step.view.getMeasuredWidth() + step.offsetX;
        } else {
            marginLeft = location[0] + (anchor.getWidth() - step.view.getMeasuredWidth()) / 2 + step.offsetX;
        }

        // The vertical rule matches the horizontal one: TOP wins over BOTTOM, and with neither set
        // the view is centred on the anchor's height.
        if ((step.location & AnchorFlags.ANCHOR_TOP) == AnchorFlags.ANCHOR_TOP) {
            marginTop = location[1] + step.offsetY;
        } else if ((step.location & AnchorFlags.ANCHOR_BOTTOM) == AnchorFlags.ANCHOR_BOTTOM) {
            marginTop = location[1] + anchor.getHeight() - step.view.getMeasuredHeight() + step.offsetY;
        } else {
            marginTop = location[1] + step.offsetY + (anchor.getHeight() - step.view.getMeasuredHeight()) / 2;
        }

        // Only the left and top margins are set, and they use the anchor's window coordinates
        // directly.
        params.setMargins(marginLeft, marginTop, 0, 0);
        addView(step.view, params);
    }
}
