/*
 * Drives the feedback page. updateSubmitButton enables the commit button only while both inputs
 * hold non-blank text, and submitFeedback hands the trimmed texts to the model. The model's
 * success callback comes back through resetFormAsync, and the reset then clears the inputs, shows
 * a toast, posts a ClearEvent and schedules the page to close, so a successful submission ends the
 * page.
 */
package app.personal.feedback;

import android.os.Bundle;
import android.text.TextUtils;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.qingcheng.personal.feedback.FeedBackActivity;

import app.common.util.ToastUtil;
import app.common.util.mvp.BasePresenter;
import app.common.util.mvp.base.Showable;
import app.page.event.ClearEvent;
import coroutine.task.flow.Task2;
import org.greenrobot.eventbus.EventBus;

/**
 * Personal Page - Feedback Page: Presentation Layer
 */
public class FeedBackPresenter extends BasePresenter<FeedBackActivity, FeedBackModel> {

    /** Gives inner classes access to the view. */
    public static Showable privatizeGetModel(FeedBackPresenter view) { return view.view; }

    /** Clears the inputs, shows a toast, posts a ClearEvent and closes the page after 1.2 s. */
    private void resetForm() {
        view.mContentEdit.setText("");
        view.mInformationEdit.setText("");
        ToastUtil.showShort("\u63d0\u4ea4\u6210\u529f");
        EventBus.getDefault().post(new ClearEvent());
        // The task runs on the main dispatcher after 1200 ms, and its call posts closeActivity
        // instead of closing the page inline.
        runTask(new Task2<Void>() {
            private void closeActivity() {
                ((FeedBackActivity) FeedBackPresenter.privatizeGetModel(FeedBackPresenter.this)).closePage();
            }

            @Override
            public Void call() {
                FeedBackPresenter.this.post(() -> closeActivity());
                return null;
            }
        }).schedule(Dispatcher.MAIN, 1200L);
    }

    /**
     * Trimming first keeps space-only input from counting: content "  " with contact "a" gives
     * false, so the button stays disabled.
     */
    public void updateSubmitButton() {
        String content = this.view.mContentEdit.getText().toString().trim();
        String information = this.view.mInformationEdit.getText().toString().trim();
        view.mCommitBtn.setEnabled(!TextUtils.isEmpty(content) && !TextUtils.isEmpty(information));
    }

    /** Request to Submit Feedback Data */
    public void submitFeedback() {
        model.submitFeedback( view.mContentEdit.getText().toString().trim(),
                view.mInformationEdit.getText().toString().trim());
    }

    /**
     * Queues resetForm through post, so the reset runs as a separate step after the model's
     * callback returns.
     */
    public void resetFormAsync() {
        post(() -> resetForm());
    }

    @Override
    public void init() {}

    @Override
    public void onCreate(Bundle arguments, Bundle savedInstanceState) {}

}
