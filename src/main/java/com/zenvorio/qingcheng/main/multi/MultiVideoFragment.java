package com.zenvorio.qingcheng.main.multi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.bean.TTDPDrama;
import com.zenvorio.qingcheng.main.tt.TTVideoFragment;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.VideoFragment;

import app.multivideo.MultiVideoPresenter;

/**
 * Pages vertically through dramas: the one it was opened for first (own drama in a
 * {@link VideoFragment}, partner drama in a {@link TTVideoFragment}), then each next drama the
 * presenter loads when a drama's end is reached.
 */
public class MultiVideoFragment extends YLBaseFragment<MultiVideoPresenter> {

    public ViewPager2 viewPager;
    public FragmentStateAdapter pagerAdapter;
    public TextView speedText;
    public View bottomBar;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_multi_video, null);
    }

    @Override
    public void initView(View view) {
        viewPager = view.findViewById(R.id.view_pager);
        speedText = view.findViewById(R.id.text_speed);
        bottomBar = view.findViewById(R.id.bottom_bar);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // The opened drama is put in first, so page 0 always exists and the pager never starts
        // empty.
        if (presenter.getMovieList().isEmpty()) {
            presenter.getMovieList().add(presenter.getCurrentMovie());
        }
        pagerAdapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                Bundle args = new Bundle();
                // Page 0 reuses this fragment's arguments, so its partner drama, source page and
                // trace reach the first player; later pages are built from the loaded movie alone.
                if (position == 0 && getArguments() != null) {
                    args.putAll(getArguments());
                } else {
                    MovieItem movie = presenter.getMovieList().get(position);
                    args.putSerializable("movie", movie);
                    args.putInt("movie_id", movie.getMovieId());
                    args.putInt("playId", movie.getEpisodeId());
                    args.putInt("page_type", 2);
                }
                // Only a TTDPDrama under "dpDrama" selects the partner player; later pages never
                // carry one, so they always get a VideoFragment.
                Fragment page = args.getSerializable("dpDrama") instanceof TTDPDrama ? new TTVideoFragment() : new VideoFragment();
                page.setArguments(args);
                return page;
            }

            @Override
            public int getItemCount() {
                return presenter.getMovieList().size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // The bottom bar's speed label opens the speed choice of the drama on screen.
        speedText.setOnClickListener(v -> {
            // FragmentStateAdapter tags its fragments "f" plus the item id, which is the position
            // here. A partner-drama page ignores the tap.
            Fragment page = getChildFragmentManager().findFragmentByTag("f" + viewPager.getCurrentItem());
            if (page instanceof VideoFragment) {
                ((VideoFragment) page).presenter.showSpeedDialog();
            }
        });
    }

    public void loadBenefitInfo() {
        presenter.loadBenefit();
    }

    public void loadMoreMovies() {
        presenter.reloadData();
    }

    public void onListEndReached() {
        playNextVideo();
    }

    /** Moves to the next drama, loading it first when none is paged in yet. */
    public void playNextVideo() {
        int next = viewPager.getCurrentItem() + 1;
        // At the last page nothing moves; more dramas are requested and the pager only grows once
        // they arrive.
        if (next < pagerAdapter.getItemCount()) {
            viewPager.setCurrentItem(next);
        } else {
            loadMoreMovies();
        }
    }

    public void updateSpeed(String speed) {
        speedText.setText(speed);
    }

    public void hideBottomBar(boolean hide) {
        bottomBar.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
