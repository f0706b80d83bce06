/*
 * Empty model bound to VideoFollowPresenter through BaseModel2's type parameter.
 */
package app.follow.presenter;

import app.common.util.mvp.base.BaseModel2;

public class VideoFollowModel extends BaseModel2<VideoFollowPresenter> {
}
