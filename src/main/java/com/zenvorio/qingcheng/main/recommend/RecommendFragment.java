package com.zenvorio.qingcheng.main.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.video.VideoFragment;

import app.recommend.RecommendPresenter;

/** The home tab's recommend page: the recommended-drama feed player (page type 1). */
public class RecommendFragment extends YLBaseFragment<RecommendPresenter> {

    public VideoFragment videoFragment;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_recommend, null);
    }

    @Override
    public void initView(View view) {
        // A restored player is reused rather than adding a second one to the container.
        videoFragment = (VideoFragment) getChildFragmentManager().findFragmentById(R.id.fragment_container);
        if (videoFragment == null) {
            videoFragment = new VideoFragment();
            Bundle args = new Bundle();
            args.putInt("page_type", 1);
            // The host's "from" argument is passed on as "pageFrom", 1 when there are no arguments
            // or no such key.
            args.putInt("pageFrom", getArguments() == null ? 1 : getArguments().getInt("from", 1));
            videoFragment.setArguments(args);
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, videoFragment).commitNowAllowingStateLoss();
        }
    }
}
