package com.zenvorio.qingcheng.like;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.qingcheng.R;

import app.like.VideoLikePresenter;

/** The liked list page: a title bar over a {@link LikeFragment}. */
public class VideoLikeActivity extends YLBaseActivity<VideoLikePresenter> {

    public static void start(Context context) {
        context.startActivity(new Intent(context, VideoLikeActivity.class));
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_video_like, null);
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.image_back).setOnClickListener(v -> finish());
        // Adds the fragment only when the container is empty. After recreation the restored
        // fragment is kept instead of stacking a second one. commitNow makes it exist before
        // initView returns.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new LikeFragment()).commitNow();
        }
    }
}
