/*
 * A presenter type that binds the video history activity to VideoHistoryRouter through
 * BasePresenter.
 */
package app.history.presenter;

import com.zenvorio.qingcheng.history.VideoHistoryActivity;

import app.common.util.mvp.BasePresenter;

public class VideoHistoryBinder extends BasePresenter<VideoHistoryActivity, VideoHistoryRouter> {
    public void onInit() {

    }

}
