/*
 * Presenter pairing VideoFollowActivity with VideoFollowModel; onLoad does nothing, so no data
 * loads at start.
 */
package app.follow.presenter;

import com.zenvorio.qingcheng.main.follow.VideoFollowActivity;

import app.common.util.mvp.BasePresenter;

public class VideoFollowPresenter extends BasePresenter<VideoFollowActivity,VideoFollowModel> {
    @Override
    public void onLoad() {

    }

}
