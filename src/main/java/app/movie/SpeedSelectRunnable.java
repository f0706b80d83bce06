/*
 * Defers a speed-view update. The runnable captures a SpeedSelectDialog and six views when it is
 * built, and when run passes those same six views, in the same order, to the dialog's
 * updateSpeedViews. The update therefore happens on whatever thread or queue executes the
 * runnable.
 */
package app.movie;

import android.view.View;

import com.zenvorio.qingcheng.main.video.SpeedSelectDialog;

public final class SpeedSelectRunnable implements Runnable {
    public final SpeedSelectDialog dialog;
    public final View viewFive;
    public final View viewFour;
    public final View viewOne;
    public final View viewSix;
    public final View viewThree;
    public final View viewTwo;

    /**
     * Arguments are stored as given with no null checks, so a null dialog fails only when run
     * executes.
     */
    public SpeedSelectRunnable(SpeedSelectDialog speedSelectDialog, View viewOne, View viewTwo, View viewThree, View viewFour, View viewFive, View viewSix) {
        this.dialog = speedSelectDialog;
        this.viewOne = viewOne;
        this.viewTwo = viewTwo;
        this.viewThree = viewThree;
        this.viewFour = viewFour;
        this.viewFive = viewFive;
        this.viewSix = viewSix;
    }

    @Override
    public final void run() {
        this.dialog.updateSpeedViews(this.viewOne, this.viewTwo, this.viewThree, this.viewFour, this.viewFive, this.viewSix);
    }
}
