/*
 * Sends the feedback form to the server and, on success, has the presenter reset the form. The
 * presenter supplies the trimmed content and contact texts.
 */
package app.personal.feedback;

import com.lrz.coroutine.Dispatcher;

import app.common.util.mvp.base.BaseModel2;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;

/**
 * Personal Page - Feedback Page: Logical Layer
 */
public class FeedBackModel extends BaseModel2<FeedBackPresenter> {

    /** Reset Input After Feedback Upload Success */
    private void onSubmitSuccess(String success) {
        // This goes through the presenter's post rather than calling resetForm directly, even
        // though the success callback already runs on the main dispatcher.
        presenter.resetFormAsync();
    }

    /**
     * Request to Submit Feedback Data
     */
    public void submitFeedback (String content, String contact) {
        HttpClient.execute(
                        new RequestBuilder2<String>() {
                            {
                                // The content is sent as problem and the contact text as contact;
                                // both arrive already trimmed from
                                // FeedBackPresenter.submitFeedback.
                                setUrl("https://api.example/goway/gozili/app/feedback/summit")
                                 .addParam("problem", content )
                                 .addParam("contact", contact);
                            }}
                        )
                .onSuccessOn(Dispatcher.MAIN, success -> onSubmitSuccess(success))
                .onError(error -> {

                })
                .start();
    }

}
