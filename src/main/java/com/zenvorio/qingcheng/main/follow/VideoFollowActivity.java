package com.zenvorio.qingcheng.main.follow;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.qingcheng.R;

import app.follow.presenter.VideoFollowPresenter;

/** The followed list page: a title bar over a {@link FollowFragment}. */
public class VideoFollowActivity extends YLBaseActivity<VideoFollowPresenter> {

    public static void start(Context context) {
        context.startActivity(new Intent(context, VideoFollowActivity.class));
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_video_follow, null);
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.image_back).setOnClickListener(v -> finish());
        // After recreation the fragment manager restores the old fragment; adding another would
        // stack a second list. commitNow attaches it before initView returns.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new FollowFragment()).commitNow();
        }
    }
}
