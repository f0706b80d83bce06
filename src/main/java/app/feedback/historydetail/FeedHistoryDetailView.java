/*
 * Fills the feedback detail screen from the intent extras "problem" and "reply". The problem text
 * is always set, but the reply block is shown only when a reply is present. onCreate does nothing,
 * so all setup happens in initData.
 */
package app.feedback.historydetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenvorio.qingcheng.personal.feedback.historydetail.FeedBackHistoryDetailActivity;

import app.common.util.mvp.BasePresenter;

public class FeedHistoryDetailView extends BasePresenter<FeedBackHistoryDetailActivity, FeedHistoryDetailPresenter> {

    @Override
    public void onCreate(Bundle bundle, Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        String problem = view.getIntent().getStringExtra("problem");
        view.userView.setText(problem);
        String reply = view.getIntent().getStringExtra("reply");
        // isEmpty treats a missing extra (null) the same as an empty string, so both hide the
        // reply block.
        if (TextUtils.isEmpty(reply)) {
            view.serviceRootButton.setVisibility(View.GONE);
        } else {
            view.serviceRootButton.setVisibility(View.VISIBLE);
            view.serviceView.setText(reply);
        }
    }
}
