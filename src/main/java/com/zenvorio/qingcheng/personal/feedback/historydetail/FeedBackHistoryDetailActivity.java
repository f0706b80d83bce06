/*
 * Screen for one feedback entry, opened through start, which stores the problem text and the reply
 * as intent extras under EXTRA_PROBLEM and EXTRA_REPLY. initView finds the title bar, the user and
 * service text views and the service container, sets the shared history title, and routes the
 * history button to FeedBackActivity. The back button finishes the activity.
 */
package com.zenvorio.qingcheng.personal.feedback.historydetail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.personal.feedback.FeedBackActivity;

import app.feedback.historydetail.FeedHistoryDetailView;
import com.gyf.immersionbar.ImmersionBar;

public class FeedBackHistoryDetailActivity extends YLBaseActivity<FeedHistoryDetailView> {

    /**
     * Extra keys written by start; any reader of the problem and the reply must use these same
     * constants.
     */
    public static final String EXTRA_PROBLEM = "problem";
    public static final String EXTRA_REPLY = "reply";

    private TextView titleView;
    public FrameLayout historyButton;
    public TextView userView;
    public TextView serviceView;
    public FrameLayout serviceRootButton;

    private void onBackClicked(View view) {
        finish();
    }

    private void onHistoryButtonClicked(View view) {
        FeedBackActivity.launch(this);
    }

    /**
     * 外部启动
     */
    public static void start(Context context, String problem, String reply) {
        Intent intent = new Intent(context, FeedBackHistoryDetailActivity.class);
        intent.putExtra(EXTRA_PROBLEM, problem);
        intent.putExtra(EXTRA_REPLY, reply);
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        //设置沉浸式
        ImmersionBar.with(this).transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();
        // Inflated without a parent, so the layout root's params are not resolved against a
        // container.
        return inflater.inflate(R.layout.activity_feedback_history_detail, null);
    }

    @Override
    public void initView(View viewRoot) {
        // These lookups go through the activity, not viewRoot, so they need the inflated view to
        // already be the content view.
        findViewById(R.id.title_back).setOnClickListener(this::onBackClicked);
        titleView = findViewById(R.id.title_name);
        historyButton = findViewById(R.id.feedback_history_btn);
        userView = findViewById(R.id.feedback_history_user);
        serviceView = findViewById(R.id.feedback_history_service);
        serviceRootButton = findViewById(R.id.feedback_history_service_root);
        //初始化界面
        titleView.setText(getString(R.string.feed_back_history_title));

        historyButton.setOnClickListener(this::onHistoryButtonClicked);
    }
}
