/*
 * Empty model typed to VideoLikePresenter through BaseModel2, adding no state.
 */
package app.like;

import app.common.util.mvp.base.BaseModel2;

public class VideoLikeModel extends BaseModel2<VideoLikePresenter> {


}
