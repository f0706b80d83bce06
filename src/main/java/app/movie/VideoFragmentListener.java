/*
 * Bridges the episode picker to a VideoFragment: each selected index is forwarded to the static
 * VideoFragment.onEpisodeSelected together with the fragment held since construction.
 */
package app.movie;

import com.zenvorio.qingcheng.main.video.VideoFragment;

/**
 * 作用：选集监听器，实现EpisodeSelectView的选集监听接口
 * 选集时转交给VideoFragment处理
 */
public final class VideoFragmentListener implements EpisodeSelectView.OnEpisodeSelectedListener {

    /**
     * 持有的VideoFragment引用
     */
    public final VideoFragment fragment;

    /**
     * 构造函数
     * @param videoFragment VideoFragment对象
     */
    public VideoFragmentListener(VideoFragment videoFragment) {
        this.fragment = videoFragment;
    }

    /**
     * 选集回调方法
     * 作用：调用VideoFragment的onEpisodeSelected方法
     * @param index 选中的集数索引
     */
    @Override
    public final void onSelected(int index) {
        // The index is passed on exactly as received, with no range check here.
        VideoFragment.onEpisodeSelected(fragment, index);
    }
}
