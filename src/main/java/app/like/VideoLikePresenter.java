/*
 * Presenter for VideoLikeActivity whose loadData override is empty, so it loads nothing itself.
 */
package app.like;

import com.zenvorio.qingcheng.like.VideoLikeActivity;

import app.common.util.mvp.BasePresenter;

public class VideoLikePresenter extends BasePresenter<VideoLikeActivity, VideoLikeModel> {
    @Override
    public void loadData() {

    }
}
