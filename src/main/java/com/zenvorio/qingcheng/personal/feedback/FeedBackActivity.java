/*
 * Collects feedback text and additional information, with most of the logic in FeedBackPresenter.
 * A change in either edit box calls updateSubmitButton on the presenter. The commit button calls
 * submitFeedback. The edit boxes, the commit button and closePage are public, so code outside the
 * activity can read the input, update the button and close the page.
 */
package com.zenvorio.qingcheng.personal.feedback;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.qingcheng.R;

import app.personal.feedback.FeedBackPresenter;
import app.core.main.widget.SimpleTextWatcher;
import app.common.util.mvp.BasePresenter;
import com.gyf.immersionbar.ImmersionBar;

public class FeedBackActivity extends YLBaseActivity<FeedBackPresenter> {
    private AppCompatImageView mBackBtn;
    private TextView mTitleTv;

    /**
     * These fields are public and only assigned in initView, so outside readers must not touch
     * them before initView has run.
     */
    public EditText mContentEdit;
    public EditText mInformationEdit;
    public TextView mCommitBtn;

    @Override
    public View createContentView(LayoutInflater inflater) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();
        return inflater.inflate(R.layout.activity_feedback, null);
    }

    @Override
    public void initView(View viewRoot) {
        mBackBtn = findViewById(R.id.title_back);
        mTitleTv = findViewById(R.id.title_name);
        mContentEdit = findViewById(R.id.feedback_edit_content);
        mInformationEdit = findViewById(R.id.feedback_edit_information);
        mCommitBtn = findViewById(R.id.feedback_commit_btn);

        mTitleTv.setText(getString(R.string.feed_back_title));

        // This runs once, before any watcher exists, so the button starts in the correct state for
        // empty fields. The watchers only fire on later edits.
        presenter.updateSubmitButton();

        bindListeners();
    }

    private void bindListeners() {
        /**
         * 反馈意见输入内容监听
         * */
        mContentEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                ((FeedBackPresenter) presenterOfContent(FeedBackActivity.this)).updateSubmitButton();
            }
        });
        /**
         * 补充信息输入内容监听
         * */
        mInformationEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                ((FeedBackPresenter) presenterOfInfo(FeedBackActivity.this)).updateSubmitButton();
            }
        });

        mCommitBtn.setOnClickListener(v -> onCommitClick(v));
        mBackBtn.setOnClickListener(v -> onBackClick(v));
        // The listener returns true for every Enter key event, consuming both key down and key up.
        // This stops line breaks from a hardware or IME Enter key.
        mInformationEdit.setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_ENTER);
        // The field is limited to a single line that is cut off with an ellipsis, so long
        // additional information stays one row high.
        mInformationEdit.setSingleLine(true);
        mInformationEdit.setMaxLines(1);
        mInformationEdit.setEllipsize(TextUtils.TruncateAt.END);
    }

    private void onCommitClick(View v) {
        presenter.submitFeedback();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * This helper and presenterOfInfo below both return the same presenter instance, typed as
     * BasePresenter. That is why the watchers cast the result back to FeedBackPresenter.
     */
    public static BasePresenter presenterOfContent(FeedBackActivity feedBackActivity) {
        return feedBackActivity.presenter;
    }

    public static BasePresenter presenterOfInfo(FeedBackActivity feedBackActivity) {
        return feedBackActivity.presenter;
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    /**
     * This is public so that the presenter or other callers can close the page, for example after
     * a submission.
     */
    public void closePage() {
        finish();
    }

}
