package com.zenvorio.qingcheng.personal.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.personal.feedback.history.FeedBackHistoryActivity;
import com.zenvorio.qingcheng.personal.feedback.historydetail.FeedBackHistoryDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void submitsFeedbackAndTheHistoryListsIt() throws Exception {
        TestBackend.start();
        FeedBackHistoryActivity history = Robolectric.buildActivity(FeedBackHistoryActivity.class).setup().get();
        // This only sleeps 500 ms so the history can load. The result is ignored, and before may
        // be 0.
        TestBackend.waitFor(() -> false, 500);
        int before = history.presenter.getItems().size();

        history.findViewById(R.id.feedback_history_btn).performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), next.getComponent().getClassName());

        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, next).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_edit_content)).setText("播放到第三集卡住了");
        ((EditText) feedback.findViewById(R.id.feedback_edit_information)).setText("13800000003");
        // Both fields are filled before the button's enabled state is checked.
        assertTrue(feedback.mCommitBtn.isEnabled());
        feedback.mCommitBtn.performClick();

        // the sent feedback closes the page and reloads the history, which now lists it first
        assertTrue(TestBackend.waitFor(() -> history.presenter.getItems().size() == before + 1));
        // The new entry is listed first, at index 0.
        assertEquals("播放到第三集卡住了", history.presenter.getItems().get(0).problem);
        assertTrue(TestBackend.waitFor(feedback::isFinishing));

        // an entry opens its detail with the problem (no reply yet)
        history.presenter.onItemClick(history.recyclerView, history.presenter.getItems().get(0), 0);
        // The click records a start on the history page, from which the detail is built.
        FeedBackHistoryDetailActivity detail = Robolectric.buildActivity(FeedBackHistoryDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        assertEquals("播放到第三集卡住了", ((TextView) detail.findViewById(R.id.feedback_history_user)).getText().toString());
        // Without a reply, the whole service section stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.feedback_history_service_root).getVisibility());
    }
}
