/*
 * Presenter for the recommend fragment, with RecommendModel as its model. Its view-ready and
 * loadContent hooks are both empty, so it loads nothing.
 */
package app.recommend;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zenvorio.qingcheng.main.recommend.RecommendFragment;

import app.common.util.mvp.BasePresenter;

public class RecommendPresenter extends BasePresenter<RecommendFragment, RecommendModel>   {
    public void onViewReady(@Nullable Bundle arguments, @Nullable Bundle savedState) {
    }

    @Override
    public void loadContent() {
    }
}
